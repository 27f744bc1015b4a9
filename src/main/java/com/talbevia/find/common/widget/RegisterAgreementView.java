/*
 * Turns the two bracketed agreement titles in the view's attribute-set text into tappable links
 * that open the user agreement and privacy policy pages in WebViewActivity. initSpannable reads
 * the current text and puts one ClickableSpan over each title. It then installs LinkMovementMethod
 * so the spans receive taps, and styles the same titles through DensityUtils. Only the
 * constructors that take attributes run it, so a view built from a Context alone shows plain text.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.h5.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RegisterAgreementView extends TextView {
    /**
     * The text must contain these strings verbatim for the links to land on them. They are public,
     * static and mutable, so changing them affects every view created afterwards.
     */
    public static String noteString = "《用户协议》";
    public static String noteString2 = "《隐私权政策》";

    public RegisterAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpannable(this);
    }

    public RegisterAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpannable(this);
    }

    public RegisterAgreementView(Context context) {
        super(context);
    }


    private void initSpannable(TextView textView) {
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // When a title is missing, indexOf gives -1 and its span falls back to starting at 0, with
        // the end clipped to the text length. For example, a 4-character text without the
        // 6-character "《用户协议》" gets a span over all 4 characters.
        int start1 = text.indexOf(noteString);
        int end1;
        if (start1 < 0) {
            start1 = 0;
        }
        end1 = start1 + noteString.length();
        if (end1 > text.length()) {
            end1 = text.length();
        }

        int start2 = text.indexOf(noteString2);
        int end2;
        if (start2 < 0) {
            start2 = 0;
        }
        end2 = start2 + noteString2.length();
        if (end2 > text.length()) {
            end2 = text.length();
        }
        //获取文字B 点击事件
        builder.setSpan(new ClickableSpan() {
            // 继承ClickableSpan 实现onClick方法跳转页面
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                try {
                    WebViewActivity.start(getContext(), UserApi.getUserAgreementUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            // An empty updateDrawState leaves the paint untouched, so the spans add no underline
            // or link colour of their own.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            // 继承ClickableSpan 实现onClick方法跳转页面
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                try {
                    WebViewActivity.start(getContext(), UserApi.getPrivacyPolicyUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A TextView's ClickableSpans only respond to taps once a LinkMovementMethod is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        textView.setHighlightColor(Color.TRANSPARENT);//禁用默认高亮色
        // The same titles are styled through DensityUtils after the spanned text is set, with
        // positions taken straight from indexOf and without the fallback to 0 used above.
        DensityUtils.setTextStyle(textView, text.indexOf(noteString), text.indexOf(noteString) + noteString.length(), R.style.Style_Text_Line_Reg_Blue_new);
        DensityUtils.setTextStyle(textView, text.indexOf(noteString2), text.indexOf(noteString2) + noteString2.length(), R.style.Style_Text_Line_Reg_Blue_new);
    }
}

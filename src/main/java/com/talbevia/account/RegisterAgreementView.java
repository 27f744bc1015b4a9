/*
 * Turns the two bracketed titles held in userAgreement and privacyPolicy, found in the view's
 * current text, into clickable spans, then restyles each title range through DensityUtils. The two
 * constructors that take attributes run applyLinks right after the superclass has set the text
 * from the layout, so that text must already contain both titles. The context-only constructor
 * leaves the text plain.
 */
package com.talbevia.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.DensityUtils;

import d.a.a.r;
import d.a.a.s;

public class RegisterAgreementView extends TextView {
    /**
     * Static and mutable, so a change affects every instance built afterwards. Matching is exact,
     * brackets included.
     */
    public static String userAgreement = "《用户协议》";
    public static String privacyPolicy = "《隐私权政策》";

    public RegisterAgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLinks(this);
    }

    public RegisterAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLinks(this);
    }

    public RegisterAgreementView(Context context) {
        super(context);
    }

    public final void applyLinks(TextView textView) {
        CharSequence sequence = textView.getText();
        //需要处理为可以点击的目标字符
        String content = sequence.toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // When the title is absent, indexOf gives -1 and the start falls back to 0. The span then
        // covers the first userAgreement.length() characters, clamped on the next lines to the
        // text length.
        int s = content.indexOf(userAgreement) >= 0 ? content.indexOf(userAgreement) : 0;
        int e = s + userAgreement.length();
        e = e > content.length() ? content.length() : e;
        int s1 = content.indexOf(privacyPolicy) >= 0 ? content.indexOf(privacyPolicy) : 0;
        int e1 = s1 + privacyPolicy.length();
        e1 = e1 > content.length() ? content.length() : e1;
        //设置部分文字点击事件
        ClickableSpan span1 = new r(this);
        style.setSpan(span1, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new s(this);
        style.setSpan(span2, s1, e1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpans. Without it the spans are drawn
        // but do not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
        textView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // The indices are taken from the original content, which has the same characters as the
        // spanned copy set above, so the style lands on the clickable range.
        int start = content.indexOf(userAgreement);
        int end = content.indexOf(userAgreement) + userAgreement.length();
        DensityUtils.setTextStyle(textView, start, end, R.style.Style_Text_Line_Reg_Blue_new);
        start = content.indexOf(privacyPolicy);
        end = content.indexOf(privacyPolicy) + privacyPolicy.length();
        DensityUtils.setTextStyle(textView, start, end, R.style.Style_Text_Line_Reg_Blue_new);
    }

}

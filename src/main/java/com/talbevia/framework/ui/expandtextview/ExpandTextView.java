/*
 * A feed text view that lays out its text once at the full feed width, using a single paint shared
 * by every instance, and leaves trimming to the parent's measure pass. The untrimmed layout is
 * kept in layout2. An expand tap goes to the listener if one is set; otherwise it restores layout2
 * with no line limit.
 */
package com.talbevia.framework.ui.expandtextview;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.core.UserSession;
import app.ui.span.OnTextClickListener;

import app.util.DensityUtils;

import com.talbevia.framework.R;

import app.core.AppContextHolder;

public class ExpandTextView extends LayoutTextView {
    public        interface OnExpandClickListener {
        void onClick();
    }
    public StaticLayout layout2;
    public static int       feedTextWidth;
    public         TextPaint textPaint;
    /**
     * Shared by all instances, so setTextColor and setTextSize on one view restyle every layout
     * built with it.
     */
    public static TextPaint sharedTextPaint;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static TextPaint getFeedTextPaint() {
        if (sharedTextPaint == null) {
            sharedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            sharedTextPaint.density = AppContextHolder.context.getResources().getDisplayMetrics().density;
            sharedTextPaint.setTextSize(DensityUtils.sp(15));
            sharedTextPaint.setColor(DensityUtils.getColor(whiteColorRes));
        }
        return sharedTextPaint;
    }

    public static int getFeedTextWidth() {
        if (feedTextWidth <= 0) {
            // Cached after the first positive value; for example, a 1080 px screen with
            // cellPadding 30 gives 1020.
            feedTextWidth = DensityUtils.screenWidth() - UserSession.cellPadding * 2;
        }
        return feedTextWidth;
    }

    public void setEllipsizedText(String text, int maxLines) {
        text = TextUtils.isEmpty(text) ? "" : text;
        setMaxLines(maxLines);
        // Built with no extra line spacing; the measure pass rebuilds it with 1 dp spacing when
        // its width differs from the view's.
        layout2 = new StaticLayout(text, getFeedTextPaint(), getFeedTextWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        setLayout(layout2);
    }


    public final static int whiteColorRes = R.color.white;
    @Override
    public StaticLayout ellipsizeWithExpand(int desiredWidth, int maxLines, StaticLayout staticLayout, OnTextClickListener onClickListener) {
        return super.ellipsizeWithExpand(desiredWidth, maxLines, staticLayout, onClickListener);
    }

    @Override
    public void onExpandClick() {
        if (expandClickListener != null) {
            expandClickListener.onClick();
        } else {
            this.setMaxLines(Integer.MAX_VALUE);
            // Setting the field directly skips setLayout, but requestLayout still runs onMeasure.
            // There the field no longer matches the last trimmed layout, so it is kept as the full
            // text, and with an unlimited line count it is left untrimmed.
            this.layout = layout2;
            this.requestLayout();
        }
    }

    public         OnExpandClickListener expandClickListener;

    public void setExpandClickListener(OnExpandClickListener expandClickListener){
        this.expandClickListener=expandClickListener;
    }

    public void setTextColor(int color) {
        // textPaint serves only as a first-call marker; the colour is applied to the shared paint.
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            getFeedTextPaint().setTextSize(DensityUtils.sp(15));
        }
        sharedTextPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            getFeedTextPaint().setColor(DensityUtils.getColor(whiteColorRes));
        }
        sharedTextPaint.setTextSize(DensityUtils.sp(textSize));
    }
}

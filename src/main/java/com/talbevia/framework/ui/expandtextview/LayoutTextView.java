/*
 * Draws a prebuilt StaticLayout directly instead of using TextView, and trims it at measure time.
 * onMeasure keeps the untrimmed layout in fullLayout and works out the width from the spec,
 * padding and maxWidth. It then rebuilds the text at that width, cut to maxLines, ending either in
 * " ..." when ellipsesType is 1 or in a bold clickable tail that calls onExpandClick. The layout
 * field holds what onDraw paints and what touches are tested against. A down on a clickable span
 * claims the gesture, and the up on a span fires it.
 */
package com.talbevia.framework.ui.expandtextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.span.ClickableLinkSpan;
import app.ui.span.OnTextClickListener;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LayoutTextView extends View {

    public StaticLayout layout;
    /**
     * A negative value also means no limit in the trimming and height code.
     */
    public int          maxLines     = Integer.MAX_VALUE;
    /**
     * Read from XML: 1 selects the plain dots, any other value the expand tail.
     */
    public int          ellipsesType = 0;
    /**
     * Caps the measured width, padding included.
     */
    public int          maxWidth     = Integer.MAX_VALUE;
    /**
     * Together these let onMeasure tell apart a layout just set from outside, which becomes the
     * new full text, and the trimmed one it produced last time.
     */
    private StaticLayout fullLayout;
    private StaticLayout shownLayout;
    public LayoutTextView(Context context) {
        super(context);
        readAttributes(null, 0, 0);
    }

    public LayoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    public LayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public LayoutTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Constructors without attrs pass null, so only style defaults apply.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutTextView, defStyleAttr, defStyleRes);
        if (ta != null) {
            ellipsesType = ta.getInt(R.styleable.LayoutTextView_ellipsesType, 0);
            ta.recycle();
        }
    }

    public StaticLayout ellipsizeWithDots(int desiredWidth, int maxLines, StaticLayout staticLayout, OnTextClickListener onClickListener) {
        CharSequence text = staticLayout.getText();
        if (!TextUtils.isEmpty(text)) {
            TextPaint paint = staticLayout.getPaint();
            int spacing = DensityUtils.dp(1);
            // Rebuilt only when the width differs, and the rebuilt copy gets 1 dp of extra line
            // spacing.
            if (desiredWidth != staticLayout.getWidth()) {
                staticLayout = new StaticLayout(text, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacing, true);
            }
            int lineCount = staticLayout.getLineCount();
            if (maxLines >= 0 && lineCount > maxLines) {

                // The cut falls inside the last allowed line, using line ranges from the layout at
                // the target width.
                int drawLineIndex = maxLines - 1;
                int lineStart = staticLayout.getLineStart(drawLineIndex);
                int lineEnd = staticLayout.getLineEnd(drawLineIndex);

                String all = " ...";
                int above = (int) paint.measureText(all);
                int allowedWidth = staticLayout.getWidth();

                CharSequence subSequence = text.subSequence(lineStart, lineEnd);
                // Drops one character at a time from the end of that line until it fits with "
                // ..."; for example, with width 1000 and a 40 px tail, a 990 px line shrinks until
                // it measures 960 or less, or until the line is empty.
                for (float measure = Layout.getDesiredWidth(subSequence, paint); measure + above > allowedWidth; measure = Layout.getDesiredWidth(subSequence, paint)) {
                    lineEnd--;
                    if (lineEnd <= lineStart) {
                        break;
                    }
                    subSequence = text.subSequence(lineStart, lineEnd);
                }

                // Keeps every earlier line whole plus the shortened last one, trimmed before the
                // tail is added.
                CharSequence charSequence = text.subSequence(0, lineEnd);
                charSequence = DensityUtils.trimText(charSequence);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(charSequence);
                stringBuilder.append(all);
                int end = stringBuilder.length();
                // The result wraps at the same width and spacing as the layout it was cut from.
                staticLayout = new StaticLayout(stringBuilder, 0, end, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacing, true);
            }
        }
        return staticLayout;
    }

    // Cuts the text to maxLines and appends "...   全文" with a clickable "全文"
    public StaticLayout ellipsizeWithExpand(int desiredWidth, int maxLines, StaticLayout staticLayout, OnTextClickListener onClickListener) {
        // Holds the return value: the input unchanged for empty text, the width-matched layout
        // when the text already fits, or the trimmed rebuild.
        StaticLayout staticLayout2 = staticLayout;
        CharSequence text = staticLayout.getText();
        if (!TextUtils.isEmpty(text)) {
            TextPaint paint = staticLayout.getPaint();
            int spacing = DensityUtils.dp(1);

            if (desiredWidth != staticLayout.getWidth()) {
                staticLayout = new StaticLayout(text, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacing, true);
            }
            staticLayout2 = staticLayout;
            int lineCount = staticLayout.getLineCount();
            if (maxLines >= 0 && lineCount > maxLines) {


                int drawLineIndex = maxLines - 1;
                int lineStart = staticLayout.getLineStart(drawLineIndex);
                int lineEnd = staticLayout.getLineEnd(drawLineIndex);

                String all = "..." + "   " + "全文";
                // Measured with one more space than is appended
                int above = (int) paint.measureText("..." + "    " + "全文");
                int allowedWidth = staticLayout.getWidth();

                CharSequence subSequence = text.subSequence(lineStart, lineEnd);
                for (float measure = Layout.getDesiredWidth(subSequence, paint); measure + above > allowedWidth; measure = Layout.getDesiredWidth(subSequence, paint)) {
                    lineEnd--;
                    if (lineEnd <= lineStart) {
                        break;
                    }
                    subSequence = text.subSequence(lineStart, lineEnd);
                }

                CharSequence charSequence = text.subSequence(0, lineEnd);
                charSequence = DensityUtils.trimText(charSequence);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(charSequence);
                stringBuilder.append(all);
                int end = stringBuilder.length();

                ClickableLinkSpan result = new ClickableLinkSpan(onClickListener);
                // The span covers the last two characters, the label itself; 33 is
                // SPAN_EXCLUSIVE_INCLUSIVE.
                stringBuilder.setSpan(result, end - 2, end, 33);
                // StyleSpan(1) is bold.
                stringBuilder.setSpan(new StyleSpan(1), end - 2, end, 33);

                staticLayout2 = new StaticLayout(stringBuilder, 0, end, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacing, true);
            }
        }
        return staticLayout2;
    }

    private int getDesiredHeight() {
        if (this.layout == null) {
            return 0;
        } else {
            int desired = this.getPaddingTop() + this.getPaddingBottom();
            // Shows maxLines lines, or all lines when it is negative, never more than the layout
            // has.
            int linecount = this.maxLines < 0 ? this.layout.getLineCount() : this.maxLines;
            linecount = Math.min(linecount, this.layout.getLineCount());
            // The top of the first hidden line is the bottom of the last shown one; for example,
            // maxLines 3 on a 5-line layout adds getLineTop(3), the bottom of the third line.
            desired += this.layout.getLineTop(linecount);
            return desired;
        }
    }

    private int getDesiredWidth() {
        int linecount = this.layout.getLineCount();
        CharSequence text = this.layout.getText();

        // A line other than the last that does not end in '\n' (char 10) was wrapped softly, so
        // the text fills the width, and -1 tells the caller to use the layout's own width.
        for (int left = 0; left < linecount - 1; ++left) {
            if (text.charAt(this.layout.getLineEnd(left) - 1) != 10) {
                return -1;
            }
        }

        float maxLineWidth = 0.0F;

        // Every break was a hard newline, so the widest line, rounded up, is the natural width;
        // for example, lines of 120.3 and 98 px give 121.
        for (int i = 0; i < linecount; ++i) {
            maxLineWidth = Math.max(maxLineWidth, this.layout.getLineWidth(i));
        }

        return (int) Math.ceil(maxLineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (this.layout != null) {
                // Save and restore keep the padding translation from leaking into later drawing.
                // Anything thrown while drawing is swallowed, and that frame lacks the text.
                canvas.save();
                canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
                this.layout.draw(canvas);
                canvas.restore();
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isExpandable() {
        // Returning true turns on span handling in onTouchEvent; a subclass can return false to
        // skip it.
        return true;
    }

    /**
     * Empty hook run when the expand tail is tapped.
     */
    public void onExpandClick() {
    }

    public final OnTextClickListener expandListener = new OnTextClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Runs the view's expand hook, then reports the click to the analytics helper.
            LayoutTextView.this.onExpandClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.layout != null) {
            // If layout is still the one this method produced, it is dropped and the saved full
            // layout is used; a layout set from outside replaces fullLayout.
            if (this.layout != this.shownLayout) {
                this.fullLayout = this.layout;
            }
            this.layout = this.fullLayout;
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int desiredWidth;
            // 1073741824 is MeasureSpec.EXACTLY, so the parent's width is taken as is.
            if (modeWidth == 1073741824) {
                desiredWidth = sizeWidth;
            } else {
                // Otherwise uses the natural width, or the layout width for soft-wrapped text,
                // capped by a positive spec size.
                desiredWidth = this.getDesiredWidth();
                if (desiredWidth < 0) {
                    desiredWidth = this.layout.getWidth();
                }

                if (sizeWidth > 0) {
                    desiredWidth = Math.min(desiredWidth, sizeWidth);
                }
            }

            int paddingLeft = this.getPaddingLeft();
            desiredWidth += paddingLeft + this.getPaddingRight();
            int finalWidth = desiredWidth;
            // -2147483648 is MeasureSpec.AT_MOST. For example, spec 600, layout width 1020 and
            // padding 10 on each side give min(1020, 600) + 20 = 620, capped to 600, so the text
            // is rebuilt 580 wide.
            if (modeWidth == -2147483648) {
                finalWidth = Math.min(sizeWidth, desiredWidth);
            }

            finalWidth = Math.min(finalWidth, this.maxWidth);
            // Back to the content width for rebuilding the text.
            desiredWidth = finalWidth - this.getPaddingLeft() - this.getPaddingRight();
            // The trimmed result is shown through layout; the full text is kept in fullLayout so
            // later measures start again from it.
            if (ellipsesType == 1) {
                this.layout = this.ellipsizeWithDots(desiredWidth, this.maxLines, this.layout, this.expandListener);
            } else {
                this.layout = this.ellipsizeWithExpand(desiredWidth, this.maxLines, this.layout, this.expandListener);
            }
            // Remembered so the next measure recognises and discards this trimmed layout.
            this.shownLayout = this.layout;

            if (modeHeight != 1073741824) {
                // desiredWidth is reused here to hold the height; with an unspecified spec the
                // full desired height is used.
                desiredWidth = this.getDesiredHeight();
                int finalHeight = desiredWidth;
                if (modeHeight == -2147483648) {
                    finalHeight = Math.min(sizeHeight, desiredWidth);
                }

                sizeHeight = finalHeight;
            }

            this.setMeasuredDimension(finalWidth, sizeHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isExpandable()) {
            // A span hit consumes the event; anything else falls through to the default handling.
            return (this.layout != null && this.layout.getText() instanceof Spannable && this.handleTouch(this, (Spannable) this.layout.getText(), event)) ? true : super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public StaticLayout getLayout() {
        return this.layout;
    }

    public void setLayout(StaticLayout layout) {
        this.layout = layout;
        // The new layout differs from shownLayout, so the next measure adopts it as the full text.
        this.requestLayout();
    }

    public void setColor(int color) {
        if (this.layout != null) {
            Paint paint = this.layout.getPaint();
            if (paint != null) {
                // Changes the paint object itself, which other layouts built with it share; no
                // redraw is requested here.
                paint.setColor(color);
            }
        }
    }

    public int getColor() {
        if (this.layout != null) {
            Paint paint = this.layout.getPaint();
            if (paint != null) {
                return paint.getColor();
            }
        }
        // 0 when there is no layout or paint.
        return 0;
    }

    public void setMaxLines(int maxLines) {
        // Takes effect at the next measure; no relayout is requested.
        this.maxLines = maxLines;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getTextSize() {
        if (this.layout != null) {
            TextPaint textPaint = this.layout.getPaint();
            if (textPaint != null) {
                return textPaint.getTextSize();
            }
        }
        // 0 when there is no layout or paint.
        return 0.0f;
    }

    public boolean handleTouch(final View widget, Spannable buffer, MotionEvent event) {
        boolean ret = false;
        if (layout == null) {
            return false;
        }

        // Only down and up are handled. A down over a span returns true so this view keeps the
        // gesture and receives the up, which fires the span; other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                ret = handleSpanTouch(widget, buffer, event, true);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                ret = handleSpanTouch(widget, buffer, event, false);
                break;
            }
        }
        return ret;

    }

    public boolean handleSpanTouch(View widget, Spannable buffer, MotionEvent event, boolean doAction) {
        boolean ret = false;
        ClickableSpan[] spans = findClickableSpans(widget, buffer, (int) event.getX(), (int) event.getY());
        if (spans.length > 0) {
            if (doAction) {
                // Only the first span found is clicked.
                performSpanClick(spans[0], widget);
            }
            ret = true;
        }
        return ret;
    }

    public boolean performSpanClick(ClickableSpan span, View widget) {
        if (span != null) {
            span.onClick(widget);
            return true;
        }
        return false;
    }

    public ClickableSpan[] findClickableSpans(View widget, Spannable buffer, int x, int y) {
        // Converts the touch to layout coordinates by removing padding and adding scroll.
        x -= widget.getPaddingLeft();
        y -= widget.getPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        int line = layout.getLineForVertical(y);
        // A touch beside the text maps to the nearest character on that line, so spans are matched
        // by character offset, not by their drawn box.
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }
}

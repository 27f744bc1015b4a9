/*
 * Draws one month as a header row, a weekday row and up to six day rows, all placed from the year
 * and month fields and the three row heights fixed in dp at construction. getFirstColumn and
 * getDayCount place each day in a seven-column grid. onMeasure sizes the view to the number of
 * rows that month needs, which is why setDate requests a new layout as well as a redraw. Header
 * taps go through changeMonth, which stores the new month by way of setDate and then notifies the
 * listener.
 */
package com.talbevia.find.common.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.module.main.common.widget.calendar.CalendarMarkManager;

import java.util.Calendar;

/**
 * Month calendar. A header shows the month with arrows at both ends; tapping the left or right
 * third of the header pages back or forward and tells the month listener. Days that
 * CalendarMarkManager marks get a filled circle, today a ring. Months are 1-based.
 */
public class DatePicker extends View {

    public interface OnMonthChangedListener {
        void onMonthChanged(int year, int month);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Start at the current month; setDate and changeMonth replace them.
     */
    public int year;
    public int month;
    public OnMonthChangedListener monthChangedListener;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float headerHeight;
    public float weekHeight;
    public float rowHeight;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = dp(44);
        weekHeight = dp(32);
        rowHeight = dp(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // markPaint keeps the default fill style for solid circles, while todayPaint strokes a 1dp
        // ring.
        markPaint.setColor(0xFFFF9800);
        todayPaint.setColor(0xFFFF9800);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(dp(1));
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the month (1-12) of year and redraws it with the marks as they are now.
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public void setMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
    }

    /** Weekday column (0 Sunday) of the first day of the shown month. */
    public int getFirstColumn() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time and other fields, so only the date set next decides the
        // answer.
        cal.clear();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so the result runs from 0 to 6; a month that begins on a
        // Wednesday gives 3.
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public int getDayCount() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getRowCount() {
        // Rounds the used cells up to whole weeks, e.g. first column 3 and 31 days give (3 + 31 +
        // 6) / 7 = 5 rows.
        return (getFirstColumn() + getDayCount() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height follows the month: from four rows (a 28-day month starting in column 0) to
        // six.
        int height = (int) (headerHeight + weekHeight + rowHeight * getRowCount());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float cellWidth = width / 7;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so this moves the baseline down by half the
        // glyph height and centres text vertically on a given y.
        float textOffset = -(fm.ascent + fm.descent) / 2;

        textPaint.setColor(0xFF333333);
        float headerCenter = headerHeight / 2 + textOffset;
        canvas.drawText("‹", cellWidth / 2, headerCenter, textPaint);
        canvas.drawText(year + "年" + month + "月", width / 2, headerCenter, textPaint);
        canvas.drawText("›", width - cellWidth / 2, headerCenter, textPaint);

        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * i + cellWidth / 2,
                    headerHeight + weekHeight / 2 + textOffset, textPaint);
        }

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        CalendarMarkManager marks = CalendarMarkManager.getInstance();
        float radius = Math.min(cellWidth, rowHeight) / 2 - dp(4);
        int firstColumn = getFirstColumn();
        int dayCount = getDayCount();
        for (int day = 1; day <= dayCount; day++) {
            // Cell number counted from the first column of the first day row, e.g. first column 3
            // and day 10 give index 12, drawn in column 5 of the second row.
            int index = firstColumn + day - 1;
            float cx = cellWidth * (index % 7) + cellWidth / 2;
            float cy = headerHeight + weekHeight + rowHeight * (index / 7) + rowHeight / 2;
            boolean marked = marks.isMarked(year, month, day);
            // A mark wins over today: a marked today gets the filled circle, not the ring, and its
            // number is drawn white.
            if (marked) {
                canvas.drawCircle(cx, cy, radius, markPaint);
            } else if (thisMonth && day == todayDay) {
                canvas.drawCircle(cx, cy, radius, todayPaint);
            }
            textPaint.setColor(marked ? Color.WHITE : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the header is handled here; returning true for every header event, ACTION_DOWN
        // included, is what makes the view receive the later ACTION_UP.
        if (event.getY() > headerHeight) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The middle third of the header, where the title sits, does nothing.
            if (x < getWidth() / 3f) {
                changeMonth(-1);
            } else if (x > getWidth() * 2 / 3f) {
                changeMonth(1);
            }
        }
        return true;
    }

    /**
     * Pages by delta months, e.g. -1 from January 2020 gives December 2019.
     */
    public void changeMonth(int delta) {
        // Counts months from year zero so that year and month come out of one division, e.g.
        // January 2020 with -1 gives 24239, which is year 2019 and remainder 11, that is month 12.
        int index = year * 12 + (month - 1) + delta;
        setDate(index / 12, index % 12 + 1);
        // The listener sees the month after the change, since setDate has already stored it.
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(year, month);
        }
    }
}

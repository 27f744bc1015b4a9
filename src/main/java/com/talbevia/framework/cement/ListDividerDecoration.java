/*
 * Leaves a gap under each item but the last and paints a filled rectangle into it. getItemOffsets
 * reserves height pixels below those items and onDraw paints into the same space, so both apply
 * one rule for which positions get a line.
 */
package com.talbevia.framework.cement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.framework.R;

/**
 * Draws a line of the given colour below every item of a vertical list except the last, indented
 * by padding on both sides. A height of 0 or less takes R.dimen.divider_line_height.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public final int height;
    public final int padding;
    public final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int height, int padding, int color) {
        this.height = height > 0 ? height
                : Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.divider_line_height));
        this.padding = padding;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Last is judged by the state's item count: with 10 items, positions 0 to 8 get the gap
        // and 9 does not; views with no adapter position get none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        // The line spans the parent's inner width, less padding on each side.
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin and following translationY keeps the line with its
            // item while the item animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}

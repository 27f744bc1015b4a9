/*
 * Adds fixed spacing around list items, with a separate left gap for the item at adapter position
 * 0.
 */
package com.talbevia.find.image.multipic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * firstSpace stays 0 unless setFirstItemSpace is called.
     */
    public int leftSpace, rightSpace, bottomSpace, toSpace, firstSpace;

    /**
     * The parameters are ordered left, top, right, bottom.
     */
    public LinearItemDecoration(int leftSpace, int toSpace, int rightSpace, int bottomSpace) {
        this.leftSpace = leftSpace;
        this.toSpace = toSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemIndex = parent.getChildAdapterPosition(view);
        // Items whose position is unknown (-1) get the normal left gap.
        if (itemIndex == 0) {
            outRect.left = firstSpace;
        } else {
            outRect.left = leftSpace;
        }
        outRect.top = toSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
    }

    public void setFirstItemSpace(int firstSpace) {
        this.firstSpace = firstSpace;
    }
}

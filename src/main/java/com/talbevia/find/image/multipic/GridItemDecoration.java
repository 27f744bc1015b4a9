/*
 * Gives every grid item the same half spacing on all four sides, so two neighbours end up a full
 * spacing apart and the outer edges get half.
 */
package com.talbevia.find.image.multipic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表四周间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int mHalfSpacing;

    public GridItemDecoration(int halfSpacing) {
        mHalfSpacing = halfSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
    }
}

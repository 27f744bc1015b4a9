package com.talbevia.framework.cement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one cell's views. The adapter keeps the cell it last bound in {@link #cell}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseCell<?> cell;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holders that return true have their view state kept by ViewHolderState.
     */
    public boolean shouldSaveViewState() {
        return false;
    }
}

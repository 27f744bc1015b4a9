package com.talbevia.framework.cement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One item of a CellFactory list: it names its layout, makes its holder and binds its data to it.
 * Each cell class gets a view type of its own.
 */
public abstract class BaseCell<VH extends BaseViewHolder> {

    public abstract int getLayoutRes();

    public abstract CellFactory.ViewHolderCreator<VH> getViewHolderCreator();

    public void bindData(VH holder) {
    }

    /**
     * Columns this cell takes in a grid of spanCount columns; the whole row by default.
     */
    public int getSpanSize(int spanCount, int position, int itemCount) {
        return spanCount;
    }

    public void attachedToWindow(VH holder) {
    }

    public void detachedFromWindow(VH holder) {
    }

    /**
     * Makes the item view; cells whose view is not a layout resource override this.
     */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
    }
}

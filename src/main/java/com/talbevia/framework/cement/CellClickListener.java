package com.talbevia.framework.cement;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Click handler for the views of holders of one class. A subclass names the views through
 * getClickViews (or getView for a single one) and handles the click in onItemClick (or onClick).
 */
public abstract class CellClickListener<VH extends BaseViewHolder> {

    public final Class<VH> holderClass;

    public CellClickListener(Class<VH> holderClass) {
        this.holderClass = holderClass;
    }

    public List<? extends View> getClickViews(VH holder) {
        View view = getView(holder);
        return view != null ? Collections.singletonList(view) : null;
    }

    public View getView(VH holder) {
        return null;
    }

    public void onItemClick(View view, VH holder, int position, BaseCell cell) {
        onClick(view, holder, position, cell);
    }

    public void onClick(View view, BaseViewHolder holder, int position, BaseCell cell) {
    }
}

/*
 * Builds the load-more row in code instead of from a layout and shows a spinner and a label for
 * its state. createView adds a progress bar and then a text view, and ViewHolder finds them again
 * by child index, so the two must keep that order. The state field lives on the cell, set through
 * CellAdapter.setLoadState, and bindData reads it each time the row is bound.
 */
package com.talbevia.framework.cement;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer that CellAdapter shows below its cells while more pages follow. state is the load state
 * that LoadMoreRecyclerView passes on: 0 loading, 1 loaded, 2 failed.
 */
public class LoadMoreCell extends BaseCell<LoadMoreCell.ViewHolder> {

    public int state = CellAdapter.STATE_COMPLETE;

    @Override
    public int getLayoutRes() {
        // Never inflated, since createView is overridden; the 0 only forms part of the view type
        // key.
        return 0;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        // 12dp in pixels, e.g. 24 at a density of 2; the label's left gap is half of that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(padding / 2, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The spinner shows only while loading; the loaded and failed states hide it, and any
        // other value falls through to the loaded label.
        holder.progressBar.setVisibility(state == CellAdapter.STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == CellAdapter.STATE_LOADING) {
            holder.textView.setText("正在加载...");
        } else if (state == CellAdapter.STATE_FAILED) {
            holder.textView.setText("加载失败，上拉重试");
        } else {
            holder.textView.setText("上拉加载更多");
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public final ProgressBar progressBar;
        public final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewGroup layout = (ViewGroup) itemView;
            // Children are read by index 0 and 1, in the order createView added them.
            progressBar = (ProgressBar) layout.getChildAt(0);
            textView = (TextView) layout.getChildAt(1);
        }
    }
}

/*
 * A list row for a section title that can also show a tag cloud, a right-side action view and a
 * gap view below. The constructor sets the content and the flags. bindData then sets each optional
 * part to VISIBLE or GONE on the holder and wires up the tag and right-side clicks. A tag tap is
 * passed to the TagClickListener with the tapped key and the cell's title string.
 */
package com.talbevia.find.common.cell;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.ui.FlowTagLayout;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class SearchTitleCell extends BaseCell<SearchTitleCell.ViewHolder> {
    public String titleStr;
    public boolean showRight;
    public boolean showGap;
    public View.OnClickListener rightClickListener;
    public List<String> tags;
    public TagClickListener listener;

    public SearchTitleCell(String titleStr) {
        // The one-argument form gives a plain title row: no tags, no right view, no gap and no tag
        // listener.
        this(titleStr, null, false, false, null);
    }

    public SearchTitleCell(String titleStr, List<String> tags, boolean showRight, boolean showGap, TagClickListener listener) {
        this.titleStr = titleStr;
        this.tags = tags;
        this.showGap = showGap;
        this.showRight = showRight;
        this.listener = listener;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_hotsearch;
    }

    public void setOnRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Takes effect at the next bindData; passing null hides the tag layout on that bind.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Only a null list hides the tags. An empty list that is not null still makes the layout
        // visible and is handed to setTags as is.
        if (tags != null) {
            holder.tags.setVisibility(View.VISIBLE);
            // The listener field is read when the tap happens, so a listener set after binding
            // still gets later taps. The title string is passed as the type argument.
            holder.tags.setOnTagClickListener((parent, view, position, key) -> {
                if (listener != null) {
                    listener.onTagClick(key, titleStr);
                }
            });
            holder.tags.setTags(tags);
        } else {
            holder.tags.setVisibility(View.GONE);
        }

        // The right view's click is wired only when showRight is true. A hidden right view gets no
        // listener from this method.
        if (showRight) {
            holder.right.setVisibility(View.VISIBLE);
            if (rightClickListener != null) {
                holder.right.setOnClickListener(rightClickListener);
            }
        } else {
            holder.right.setVisibility(View.GONE);
        }
        holder.title.setText(titleStr);
        if (showGap) {
            holder.gap.setVisibility(View.VISIBLE);
        } else {
            holder.gap.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public View right;
        public FlowTagLayout tags;
        public View gap;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_name);
            right = itemView.findViewById(R.id.titlebar_right);
            tags = itemView.findViewById(R.id.tags);
            gap = itemView.findViewById(R.id.gap);
        }
    }

    /**
     * Gets the tapped tag and, as type, the title string of the cell that raised the click.
     */
    public interface TagClickListener {
        void onTagClick(String tag, String type);
    }
}

/*
 * Two-tab header cell. bindData sets both titles and marks the tab whose index equals selected.
 * Changing selected shows nothing until the cell is rebound.
 */
package app.common.feature.mine.item;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * Row of two tabs above a group list; selected is the index of the chosen tab (0 left, 1 right).
 * Clicks are handled by the list's event hook.
 */
public class GroupTabModel extends BaseCell<GroupTabModel.ViewHolder> {

    public String leftTitle;
    public String rightTitle;
    /**
     * Starts on the left tab. A value other than 0 or 1 leaves both tabs unselected.
     */
    public int selected = 0;

    public GroupTabModel(String leftTitle, String rightTitle) {
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_item_group_tab;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.left.setText(leftTitle);
        holder.right.setText(rightTitle);
        // Both setSelected calls run on every bind, so the tab that lost the selection is cleared
        // in the same pass.
        holder.left.setSelected(selected == 0);
        holder.right.setSelected(selected == 1);
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView left;
        public TextView right;

        /**
         * Both tab views are found by id once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.tab_left);
            right = itemView.findViewById(R.id.tab_right);
        }
    }
}

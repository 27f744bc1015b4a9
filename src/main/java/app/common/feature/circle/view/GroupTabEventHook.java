/*
 * Handles clicks on the two tab views of a GroupTabModel row for MyGroupActivity. The tab model's
 * selected index is the shared state: it is changed here, then the cell is rebound and the
 * activity reloads. A click on the tab already chosen changes nothing.
 */
package app.common.feature.circle.view;

import android.view.View;

import com.talbevia.find.group.view.MyGroupActivity;

import app.common.feature.mine.item.GroupTabModel;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Tab clicks of MyGroupActivity's tab row: choosing the other tab redraws the row and reloads the
 * list from its first page.
 */
public class GroupTabEventHook extends CellClickListener<GroupTabModel.ViewHolder> {

    public MyGroupActivity activity;

    public GroupTabEventHook(MyGroupActivity activity, Class<GroupTabModel.ViewHolder> holderClass) {
        super(holderClass);
        this.activity = activity;
    }

    @Override
    public List<? extends View> getClickViews(GroupTabModel.ViewHolder holder) {
        // Only these two views get click handling; taps elsewhere on the row are not routed here.
        return Arrays.asList(holder.left, holder.right);
    }

    @Override
    public void onItemClick(View view, GroupTabModel.ViewHolder holder, int position, BaseCell cell) {
        GroupTabModel tabs = MyGroupActivity.tabsOf(activity);
        // Any clicked view that is not the right tab counts as index 0.
        int index = view == holder.right ? 1 : 0;
        if (tabs.selected == index) {
            return;
        }
        tabs.selected = index;
        // Rebinding the cell makes bindData mark the newly chosen tab before the reload starts.
        MyGroupActivity.adapterOf(activity).notifyCellChanged(tabs);
        activity.loadGroups(true);
    }
}

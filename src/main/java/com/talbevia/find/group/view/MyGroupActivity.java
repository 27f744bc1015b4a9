/*
 * Shows a list that starts with a tab cell, followed by the user's groups, fetched a page at a
 * time by a background LoadGroupsTask. initData puts the tab cell first, starts a reset load, then
 * registers the tab event hook on the adapter. onLoadMore asks for the next page without a reset.
 * The static accessors hand the task and hook this activity's paging fields, tab model and
 * adapter; hasMoreOf and remainOf return the same flag, as do adapterOf and listAdapterOf.
 */
package com.talbevia.find.group.view;

import app.common.feature.circle.view.GroupTabEventHook;
import com.talbevia.find.group.view.LoadGroupsTask;
import app.common.feature.mine.item.GroupTabModel;
import app.common.ui.base.BaseRecyclerActivity;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

import com.talbevia.find.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class MyGroupActivity extends BaseRecyclerActivity {

    /**
     * Added once in initData as the list's first cell.
     */
    public GroupTabModel tabs=new GroupTabModel("我的圈子","全部圈子");

    // Static accessors used by the load task and the event hook
    public static int pageIndexOf(MyGroupActivity activity) {
        return activity.pageIndex;
    }

    public static int pageSizeOf(MyGroupActivity activity) {
        return activity.pageSize;
    }

    public static AtomicBoolean hasMoreOf(MyGroupActivity activity) {
        return activity.hasMore;
    }

    public static AtomicBoolean remainOf(MyGroupActivity activity) {
        return activity.hasMore;
    }

    public static GroupTabModel tabsOf(MyGroupActivity activity) {
        return activity.tabs;
    }

    public static CellAdapter adapterOf(MyGroupActivity activity) {
        return activity.adapter;
    }

    public static CellAdapter listAdapterOf(MyGroupActivity activity) {
        return activity.adapter;
    }

    @Override public void initData() {
        setTitle("我的圈子");
        adapter.addModels(new BaseCell[]{tabs});
        loadGroups(true);
        adapter.addEventHook(new GroupTabEventHook(this, GroupTabModel.ViewHolder.class));
    }

    @Override public int getLayoutId() {
        return R.layout.activity_recycleview_only;
    }

    @Override public int getListMode() {
        return 2;
    }

    @Override public void onLoadMore() {
        loadGroups(false);
    }

    public final void loadGroups(boolean reset) {
        if (reset) {
            // Only a reset rewinds to page 0; a load-more keeps the current pageIndex.
            pageIndex = 0;
        }
        // The task is tagged with this activity's hash code and gets the reset flag, so it can
        // tell a fresh list from an appended page.
        TaskRunner.execute(2,Integer.valueOf(hashCode()),new LoadGroupsTask(this, reset));
    }

    @Override public boolean isLoadMoreEnabled() {
        return true;
    }
}

/*
 * Loads one page of groups in the background for whichever host it was built with; listActivity is
 * checked first. onPreTask records the position, and for MyGroupActivity also the selected tab.
 * executeTask fetches with those recorded values. onTaskSuccess applies the page only if the
 * host's position or tab still matches what was recorded. The hosts' offset, page index, adapters
 * and has-more flags are shared state, read and written through the hosts' static accessors.
 */
package com.talbevia.find.group.view;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.framework.domain.Group;

import app.common.feature.mine.item.GroupItemModel;
import app.common.feature.mine.item.GroupTabModel;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads one page of groups for either host.
 * GroupListActivity: the page at the list's offset (all groups) is appended, while canLoadMore
 * allows; a page a refresh has overtaken is dropped.
 * MyGroupActivity: the page at pageIndex of the selected tab (0 my groups, 1 all groups) becomes
 * group rows under the tab row; reset replaces the rows. A page of a tab no longer selected is
 * dropped.
 */
public class LoadGroupsTask extends TaskRunner.TaskCallback<Object, Object, List<Group>> {

    public GroupListActivity listActivity;
    public MyGroupActivity myGroupActivity;
    public boolean reset;
    public int start;
    public int tab;
    /**
     * getGroups fills this in the list path, and its value then becomes the list's canLoadMore.
     * The MyGroupActivity path passes the host's own flag instead, so this one is not used there.
     */
    public AtomicBoolean hasMore = new AtomicBoolean(false);

    public LoadGroupsTask(GroupListActivity activity) {
        this.listActivity = activity;
    }

    public LoadGroupsTask(MyGroupActivity activity, boolean reset) {
        this.myGroupActivity = activity;
        this.reset = reset;
    }

    @Override
    public void onPreTask() {
        if (listActivity != null) {
            // Recording the offset here lets onTaskSuccess tell whether a refresh moved it while
            // the fetch ran.
            start = GroupListActivity.getOffset(listActivity);
        } else {
            start = MyGroupActivity.pageIndexOf(myGroupActivity);
            // Recording the tab lets a page that arrives after the user switches tabs be
            // recognised and dropped.
            tab = MyGroupActivity.tabsOf(myGroupActivity).selected;
        }
    }

    @Override
    public List<Group> executeTask(Object... params) {
        if (listActivity != null) {
            // Once the list has reported no further pages, the task returns null, and
            // onTaskSuccess ignores null.
            if (!GroupListActivity.getCanLoadMore(listActivity).get()) {
                return null;
            }
            int pageSize = GroupListActivity.getPageSize(listActivity);
            // This turns an item offset into a page number, for example offset 40 with page size
            // 20 requests page 2. Integer division rounds any partial page down.
            return GroupApi.getInstance().getGroups(start / pageSize, pageSize, hasMore);
        }
        int pageSize = MyGroupActivity.pageSizeOf(myGroupActivity);
        // Tab 0 loads the user's own groups, and any other tab loads all groups. In this path
        // start is a page index, not an item offset.
        if (tab == 0) {
            return GroupApi.getInstance().getMyGroups(start, pageSize, MyGroupActivity.hasMoreOf(myGroupActivity));
        }
        return GroupApi.getInstance().getGroups(start, pageSize, MyGroupActivity.hasMoreOf(myGroupActivity));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(List<Group> groups) {
        if (groups == null) {
            return;
        }
        if (listActivity != null) {
            // A changed offset means a refresh or another load has altered the list since this
            // task started.
            if (GroupListActivity.getOffset(listActivity) != start) {
                return;
            }
            GroupListActivity.getGroups(listActivity).addAll(groups);
            // The offset advances by the number of items received, for example start 40 plus 20
            // groups gives 60.
            listActivity.offset = start + groups.size();
            GroupListActivity.getCanLoadMore(listActivity).set(hasMore.get());
            GroupListActivity.getAdapter(listActivity).notifyDataSetChanged();
            return;
        }
        GroupTabModel tabs = MyGroupActivity.tabsOf(myGroupActivity);
        if (tabs.selected != tab) {
            return;
        }
        // The extra capacity leaves room for the tab row, which is inserted at index 0 on reset.
        List<BaseCell<?>> cells = new ArrayList<>(groups.size() + 1);
        for (Group group : groups) {
            cells.add(new GroupItemModel(myGroupActivity, group));
        }
        CellAdapter adapter = MyGroupActivity.adapterOf(myGroupActivity);
        // A reset replaces all rows with the tab row followed by this page. Otherwise the page's
        // rows are appended after the existing ones.
        if (reset) {
            cells.add(0, tabs);
            adapter.setData(cells);
        } else {
            adapter.addAll(cells);
        }
        // The next load asks for the page after the one just applied.
        myGroupActivity.pageIndex = start + 1;
        myGroupActivity.recyclerView.loadComplete();
        adapter.setHasMore(MyGroupActivity.remainOf(myGroupActivity).get());
    }

    @Override
    public void onTaskError(Exception e) {
        super.onTaskError(e);
        // Only MyGroupActivity's list is told that the load failed; for the list host only the
        // base handling runs.
        if (myGroupActivity != null) {
            myGroupActivity.recyclerView.loadFailed();
        }
    }
}

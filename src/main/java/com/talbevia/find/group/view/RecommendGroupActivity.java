/*
 * Shows the groups held in GroupStore as a three-column pickable grid. buildItems turns each group
 * into a RecommendGroupItem and also keeps every loaded Group in the groups list. onClick then
 * gathers those whose isFlag() is true and runs RecommendGroupJoinTask on them, or simply closes
 * the screen when none are flagged.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Group;

import com.talbevia.framework.cement.BaseCell;
import core.app.main.common.RecyclerListActivity;
import core.app.main.common.item.RecommendGroupItem;
import core.app.main.common.store.GroupStore;
import core.app.main.group.ui.RecommendGroupJoinTask;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecommendGroupActivity extends RecyclerListActivity<Group> {

    /**
     * Mirrors every group handed to buildItems across pages, so onClick sees all loaded groups,
     * not only the last page.
     */
    public List<Group> groups = new ArrayList<>();

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, RecommendGroupActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_group;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "选择感兴趣的圈子";
    }

    @Override
    public List<BaseCell<?>> buildItems(List<? extends Group> datas, boolean isRefresh) {
        List<BaseCell<?>> itemVos = new ArrayList<>(datas.size());
        for (Group group : datas) {
            itemVos.add(new RecommendGroupItem(this, group));
        }
        if (isRefresh) {
            groups.clear();
        }
        groups.addAll(datas);
        return itemVos;
    }

    @Override
    public List<BaseCell<?>> buildFooterItems(List<? extends Group> dataList) {
        return null;
    }

    @Override
    public List<Group> loadGroups(int offset, int pageSize, AtomicBoolean loading) {
        // pageSize is not used; the first call returns the store's current list, a later one only what lies past offset.
        List<Group> all = GroupStore.getInstance().getGroups();
        // Example: with 30 groups in the store, offset 20 returns a new list of the last 10, and
        // offset 30 or more returns an empty list.
        if (offset == 0) {
            return all;
        }
        return offset < all.size() ? new ArrayList<>(all.subList(offset, all.size())) : new ArrayList<Group>();
    }

    public void onClick(View v) {
        // Only groups flagged through their grid items are collected; with none the screen
        // finishes without starting the join task.
        List<Group> groupList = new ArrayList<>();
        for (Group group : groups) {
            if (group.isFlag()) {
                groupList.add(group);
            }
        }
        if (groupList.size() == 0) {
            finish();
        } else {
            TaskRunner.execute(2, getTaskTag(), new RecommendGroupJoinTask(this, groupList));
        }
    }
}

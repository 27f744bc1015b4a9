/*
 * Shows activities in a refreshable recycler list. The base activity pages through fetch and turns
 * each page into rows with composingModel, which maps each ActivityInfo to one ActivityListCell in
 * the same order. A page view is logged once the screen is created.
 */
package com.talbevia.find.qa.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.ActivityListCell;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ActivityInfo;

import com.talbevia.framework.cement.BaseCell;
import app.core.base.presenter.PagedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityListActivity extends BaseRecycleActivity<ActivityInfo> implements PagedListView {

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_refresh;
    }

    @Override
    public String getPageTitle() {
        return "活动列表";
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShenceEvent.logPageView(this, null, null);
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends ActivityInfo> list) {
        // The list is sized to the page because each item becomes exactly one cell.
        List<BaseCell<?>> cells = new ArrayList<>(list.size());
        for (ActivityInfo item : list) {
            ActivityListCell cell = new ActivityListCell(this, item);
            cells.add(cell);
        }
        return cells;
    }

    @Override
    public List<ActivityInfo> fetch(int page, int pageSize, AtomicBoolean remain) {
        // The API call receives remain along with the page, and the base class reads it to learn
        // whether more pages follow.
        return QuestionApi.getInstance().getActivities(page, pageSize, remain);
    }
}

/*
 * Activity counterpart of the paged list base, built on BaseListActivity, whose pageNum, pageSize,
 * remain, adapter and swipe layout it uses. loadData runs fetch through TaskRunner under
 * getTaskTag(). It then replaces the adapter data on refresh or appends it, calls onLoadSuccess,
 * sets has-more from remain and finally calls the onRefreshSuccess hook. initData starts with a
 * refresh.
 */
package com.talbevia.find.common;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseListActivity;

import com.talbevia.framework.cement.BaseCell;
import background.worker.TaskRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRecycleActivity<T> extends BaseListActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_refresh;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getPageTitle());
    }

    public abstract String getPageTitle();

    private void loadData(final boolean refresh) {
        if (refresh) {
            // Reset before the task starts, because fetch reads pageNum when the task runs rather
            // than a captured value.
            pageNum = 0;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback<Object, Object, List<T>>(
                new Object[]{1}) {

            @Override
            public List<T> executeTask(Object[] params) {
                return fetch(pageNum, pageSize, remain);
            }

            @Override
            public void onTaskSuccess(List<T> ts) {
                List<BaseCell<?>> models = composingModel(ts, refresh);
                if (refresh) {
                    adapter.setData(models);
                } else {
                    adapter.addData(models);
                }
                onLoadSuccess();
                adapter.setHasMore(remain.get());
                onRefreshSuccess(refresh);
            }

            @Override
            public void onTaskError(Exception exception) {
                super.onTaskError(exception);
                // Both a failed refresh and a failed load-more report through onLoadMoreFailed.
                onLoadMoreFailed();
            }
        });
    }

    public abstract List<T> fetch(int pageNum, int pageSize, AtomicBoolean remain);

    public abstract List<BaseCell<?>> composingModel(List<? extends T> items);

    public List<BaseCell<?>> composingModel(List<? extends T> items, boolean refresh) {
        return composingModel(items);
    }

    /**
     * Hook called last after a successful load, with the refresh flag; it is empty by default.
     */
    public void onRefreshSuccess(boolean refresh) {
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void initData() {
        loadData(true);
    }
}

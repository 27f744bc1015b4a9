/*
 * Base for fragments that show a paged list in a RecyclerView with pull-to-refresh and load-more.
 * Subclasses supply fetch, which loads one page inside a TaskRunner task, and composingModel,
 * which turns items into cells. loadData runs fetch under the fragment's hashCode tag, then
 * replaces or appends adapter data and updates pageNum and the has-more state. Layout, span count
 * and divider come from overridable hooks read once in initViews.
 */
package com.talbevia.find.common;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.framework.ui.LoadMoreRecyclerView;

import app.core.base.presenter.BaseFragment2;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.ListDividerDecoration;
import background.worker.TaskRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public abstract class BaseListTabOptionFragment<T> extends BaseFragment2 {

    public SwipeRefreshLayout swipeRefreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public CellAdapter adapter;
    /**
     * Page size passed to every fetch call.
     */
    public final int pageSize = 20;
    /**
     * Index of the next page to request; 0 until the first successful load.
     */
    public int pageNum = 0;
    /**
     * Handed to fetch inside the task and read by loadSuccess afterwards to decide whether the
     * adapter offers more pages.
     */
    public AtomicBoolean remain = new AtomicBoolean(false);

    public boolean isGridLayout() {
        return false;
    }

    public int getSpanCount() {
        return 1;
    }

    public boolean needDivider() {
        return true;
    }

    @Override
    public void initViews(View parentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        }

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview);
        adapter = new CellAdapter();
        int padding = DensityUtils.dp2px(10.0f);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        // Grid layouts take their span sizes from the adapter and get no divider. The divider,
        // with 10 dp padding, applies only to the linear layout.
        if (isGridLayout()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getSpanCount());
            layoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (needDivider()) {
                recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0, padding, getResources().getColor(R.color.application_divider_line)));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_recycleview_refresh;
    }

    public abstract List<T> fetch(int pageNum, int pageSize, AtomicBoolean remain) throws JSONException;

    public abstract List<BaseCell<?>> composingModel(List<T> items);

    /**
     * The default ignores refresh; override it to build different cells for a first page.
     */
    public List<BaseCell<?>> composingModel(List<T> items, boolean refresh) {
        return composingModel(items);
    }

    @Override
    public void onLoad() {
        loadData(true);
    }

    public void onRefresh() {
        loadData(true);
    }

    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Hook called after the adapter has been updated; it does nothing by default.
     */
    public void onLoadComplete(boolean refresh, List<T> items) {
    }

    public void loadData(final boolean refresh) {
        // A refresh asks for page 0; pageNum changes only when a page arrives.
        final int page = refresh ? 0 : pageNum;
        if (refresh) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) throws JSONException {
                return fetch(page, pageSize, remain);
            }

            @Override
            public void onTaskSuccess(Object o) {
                // Example: after a refresh, page is 0, so pageNum ends at 1. The next load-more
                // requests page 1, then page 2.
                List<T> list = (List<T>) o;
                // loadSuccess advances this to page + 1.
                pageNum = page;
                List<BaseCell<?>> models = composingModel(list, refresh);
                if (refresh) {
                    adapter.setData(models);
                } else {
                    adapter.addData(models);
                }
                loadSuccess();
                onLoadComplete(refresh, list);
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                loadFailed();
            }
        });
    }

    /**
     * pageNum is left unchanged, so the next load-more retries the same page.
     */
    public void loadFailed() {
        recyclerView.loadFailed();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void loadSuccess() {
        pageNum++;
        adapter.setHasMore(remain.get());
        recyclerView.loadComplete();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks under the same hashCode tag that loadData uses.
        TaskRunner.cancel(hashCode());
    }
}

/*
 * Base screen for a paged list shown in a LoadMoreRecyclerView with an optional pull-to-refresh.
 * onCreate sets the subclass layout, then initView finds the views, creates the CellAdapter, picks
 * a grid or a vertical list, wires refresh and load-more to the subclass hooks, and finally calls
 * initData. Subclasses report each load result through onLoadSuccess or onLoadMoreFailed, which
 * advance pageNum and stop the loading indicators.
 */
package com.talbevia.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.talbevia.framework.ui.LoadMoreRecyclerView;

import app.arch.view.base.ListLoadView;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.ListDividerDecoration;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseListActivity extends BaseToolbarActivity implements ListLoadView {
    /**
     * 分页
     */
    public AtomicBoolean remain = new AtomicBoolean(false);//分页用

    public LoadMoreRecyclerView recyclerView;
    public CellAdapter adapter;
    /**
     * Counts successful loads: it starts at 0 and onLoadSuccess adds one, so after the first page
     * arrives it is 1.
     */
    public int pageNum = 0;
    public int pageSize = 20;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
    }

    public void initView() {

        // The swipe layout is optional and is null-checked everywhere, but the layout must contain
        // the recyclerview id or the calls below throw.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            BaseListActivity.this.onRefresh();
                        }
                    });
        }

        recyclerView = findViewById(R.id.recyclerview);
        // 10dp converted to pixels; it is used only as the divider inset in list mode.
        int padding = DensityUtils.dp2px(10.0F);


        this.adapter = new CellAdapter();
        // Hook runs after the adapter exists but before it is attached to the RecyclerView and
        // before initData.
        adapterCreateFinished();

        if(isGridLayout()){
            GridLayoutManager manager = new GridLayoutManager(this, getSpanCount());
            // The adapter's spanSizeLookup lets each cell choose its width; the span count comes
            // from getSpanCount, which is 1 by default.
            manager.setSpanSizeLookup(adapter.spanSizeLookup);
            recyclerView.setLayoutManager(manager);
        }else{
            // Dividers are added only in list mode, never in grid mode.
            if(needDivider()) {
                recyclerView.addItemDecoration(
                        new ListDividerDecoration(
                                this,
                                0,
                                padding,
                                this.getResources().getColor(R.color.application_divider_line)));
            }
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            LinearLayoutManager lm = new LinearLayoutManager(this, 1, false);
            recyclerView.setLayoutManager(lm);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                BaseListActivity.this.onLoadMore();
            }
        });

        // Runs last, so the adapter and both listeners are already wired when the first data
        // request starts.
        initData();
    }

    public void onRefresh() {}

    public abstract void onLoadMore();

    public abstract void initData();

    public boolean isGridLayout(){
        return false;
    }

    public int getSpanCount(){
        return 1;
    }

    public boolean needDivider(){
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getThis() { return this; }

    @Override
    public void onLoadSuccess() {
        pageNum += 1;
        recyclerView.loadComplete();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // pageNum is left unchanged, so the next load-more asks for the same page again.
        recyclerView.loadFailed();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void adapterCreateFinished(){}

    public abstract int getLayout();

}

/*
 * Adds load-more bookkeeping to RecyclerView. Each constructor chains to the three-argument one,
 * which attaches a LoadMoreScrollListener built with this view. Callers report paging progress
 * through startLoading, loadComplete and loadFailed. Each of these sets isLoading and, when the
 * adapter is a PagingState, passes it a state code. setLayoutManager accepts only linear, grid and
 * staggered grid managers, and records their type and reverse-layout flag.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.widget.LoadMoreScrollListener;

import lib.app.base.adapter.PagingState;

public class LoadMoreRecyclerView extends RecyclerView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;
    /**
     * Set by startLoading, cleared by loadComplete and loadFailed.
     */
    public boolean isLoading = false;

    //是否垂直滚动
    // Set from the layout manager's reverseLayout: LoadMoreScrollListener loads on a downward
    // scroll (dy > 0) when it is false, and on an upward one when the list is reversed.
    public boolean vertical = false;
    public int visibleThreshold = 0;

    /**
     * Holds the adapter only when it is a PagingState; otherwise null, and the load-state methods
     * then update isLoading alone.
     */
    public PagingState adapter;
    public LoadMoreRecyclerView(Context context) {
        this(context, null, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    public final void initScrollListener() {
        addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void startLoading() {
        isLoading = true;
        if (adapter != null) {
            // The codes sent are 0 here, 1 from loadComplete and 2 from loadFailed; the show and
            // hide methods below are aliases that route to these three.
            adapter.setLoadState(0);
        }
    }

    public void loadComplete() {
        isLoading = false;
        if (adapter != null) {
            adapter.setLoadState(1);
        }
    }

    @Deprecated
    public void setLoading(boolean loading) {
        // Only flips the flag; unlike the other state methods, nothing reaches the adapter.
        isLoading = loading;
    }

    public void loadFailed() {
        isLoading = false;
        if (adapter != null) {
            adapter.setLoadState(2);
        }
    }

    public void showLoadMoreView() {
        startLoading();
    }

    public void hideLoadMoreView() {
        loadComplete();
    }

    public void showLoadSuccess() {
        loadComplete();
    }

    public void showLoadMoreFailed() {
        loadFailed();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only a PagingState is stored. Null or any other adapter clears the stored one while
        // still going to the superclass.
        if (adapter == null || PagingState.class.isInstance(adapter)) {
            this.adapter = (PagingState) adapter;
        } else {
            this.adapter = null;
        }
        super.setAdapter(adapter);
    }

    //布局管理器类型
    static final int LAYOUT_MANAGER_LINEAR = 0;
    static final int LAYOUT_MANAGER_GRID = 1;
    static final int LAYOUT_MANAGER_STAGGERED_GRID = 2;

    /**
     * Holds one of the three constants above and is set only by setLayoutManager; until then it is
     * zero, the linear value.
     */
    public int layoutManagerType;

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids must be excluded here to be
        // recorded as grids below.
        if (LinearLayoutManager.class.isInstance(layoutManager)
                && !GridLayoutManager.class.isInstance(layoutManager)) {
            layoutManagerType = LAYOUT_MANAGER_LINEAR;
            vertical = LinearLayoutManager.class.cast(layoutManager).getReverseLayout();
        } else if (GridLayoutManager.class.isInstance(layoutManager)) {
            layoutManagerType = LAYOUT_MANAGER_GRID;
            vertical = GridLayoutManager.class.cast(layoutManager).getReverseLayout();
        } else if (StaggeredGridLayoutManager.class.isInstance(layoutManager)) {
            layoutManagerType = LAYOUT_MANAGER_STAGGERED_GRID;
            vertical = StaggeredGridLayoutManager.class.cast(layoutManager).getReverseLayout();
        } else {
            // Any other manager type throws IllegalArgumentException naming its class, before the
            // superclass sees it.
            throw new IllegalArgumentException(String.format("layout[%s] is not supported",
                    layoutManager.getClass().getSimpleName()));
        }
        super.setLayoutManager(layoutManager);
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }
}

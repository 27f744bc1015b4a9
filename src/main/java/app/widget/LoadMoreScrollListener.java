/*
 * Watches scrolling on a LoadMoreRecyclerView and asks it for the next page when the list end
 * comes within its visibleThreshold. On a qualifying scroll, onScrolled checks whether the trigger
 * position is in view, using the layout manager type the view reports. It then requires that the
 * view is not loading and that its adapter is absent or reports finished. If so, it calls
 * startLoading and then loadMoreListener.onLoadMore. All state read here lives on the wrapped
 * view, never on the listener or on the callback's own parameter.
 */
package app.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talbevia.framework.ui.LoadMoreRecyclerView;

/**
 * LoadMoreRecyclerView 滑动处理
 * <p/>
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * the recycler view
     */
    private final LoadMoreRecyclerView recyclerView;

    public LoadMoreScrollListener(LoadMoreRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    /**
     * Only two scroll cases are acted on: dy > 0 while vertical is false, and dy < 0 while
     * vertical is true; every other scroll, including dy of 0, is ignored.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 角度有效
        if ((dy > 0 && !this.recyclerView.vertical) || (dy < 0 && this.recyclerView.vertical)) {
            boolean topVisible;
            // 2: StaggeredGridLayoutManager
            if (this.recyclerView.layoutManagerType == 2) {
                int itemCount = this.recyclerView.getLayoutManager().getItemCount();
                int[] lastVisibleItems = ((StaggeredGridLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPositions((int[]) null);
                topVisible = false;
                if (lastVisibleItems != null && lastVisibleItems.length > 0) {
                    for (int item : lastVisibleItems) {
                        if (item == itemCount - 1 - this.recyclerView.visibleThreshold) {
                            topVisible = true;
                            break;
                        }
                    }
                }
            } else {
                // Take 50 items, 10 attached children and a threshold of 5. With the first visible
                // position at 34, 40 > 39 holds and nothing triggers; at 35, 40 > 40 fails and
                // loading triggers. An unknown layout manager type leaves the first visible index
                // at 0.
                int childCount = this.recyclerView.getLayoutManager().getChildCount();

                int itemCount = this.recyclerView.getLayoutManager().getItemCount();
                int mfIndex = 0;
                // 0: LinearLayoutManager, 1: GridLayoutManager
                if (this.recyclerView.layoutManagerType == 0) {
                    mfIndex = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                } else if (this.recyclerView.layoutManagerType == 1) {
                    mfIndex = ((GridLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
                if (itemCount - childCount
                        > this.recyclerView.visibleThreshold + mfIndex) {
                    topVisible = false;
                } else {
                    topVisible = true;
                }
            }
            // Nothing happens without a loadMoreListener, not even startLoading.
            if (!this.recyclerView.isLoading
                    && (this.recyclerView.adapter == null || this.recyclerView.adapter.isFinished())
                    && topVisible) {
                if (this.recyclerView.loadMoreListener != null) {
                    // startLoading runs before the listener is notified, so the loading state is
                    // already set when onLoadMore starts.
                    this.recyclerView.startLoading();
                    this.recyclerView.loadMoreListener.onLoadMore();
                }
            }
        }
    }
}

/*
 * Drives a paged grid. onCreate wires a CellAdapter into a GridLayoutManager and calls load(true).
 * Each load runs loadGroups off the main thread, and onTaskSuccess merges the new cells into
 * itemCells and hands the adapter a fresh list with the footer cells appended. offset and remain
 * carry state from one load to the next.
 */
package core.app.main.common;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talbevia.framework.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.ui.LoadMoreRecyclerView;

import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Grid screen over R.id.recyclerview with getColumnCount() columns: loadGroups fetches a page on a
 * background task, buildItems turns it into cells, buildFooterItems adds cells after them.
 */
public abstract class RecyclerListActivity<T> extends BaseToolbarActivity {

    public LoadMoreRecyclerView recyclerView;
    public CellAdapter adapter;
    /**
     * Passed to loadGroups as its AtomicBoolean, then read in onTaskSuccess to decide whether the
     * adapter offers more.
     */
    public AtomicBoolean remain = new AtomicBoolean(false);
    public int pageSize = 20;
    /**
     * Count of items already loaded, used as the start of the next page. With full pages it goes
     * 0, then 20, then 40.
     */
    public int offset = 0;
    /**
     * Holds the item cells of all pages, kept apart from the footer cells so that each new footer
     * replaces the old one instead of piling up.
     */
    private final List<BaseCell<?>> itemCells = new ArrayList<>();

    public abstract int getLayoutId();

    public int getColumnCount() {
        return 1;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public abstract String getTitleText();

    public abstract List<BaseCell<?>> buildItems(List<? extends T> datas, boolean isRefresh);

    public abstract List<BaseCell<?>> buildFooterItems(List<? extends T> dataList);

    public abstract List<T> loadGroups(int offset, int pageSize, AtomicBoolean loading);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setTitle(getTitleText());
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new CellAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, getColumnCount());
        // Lets each cell choose how many of the getColumnCount() columns it spans.
        manager.setSpanSizeLookup(adapter.spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            recyclerView.setOnLoadMoreListener(() -> load(false));
        }
        load(true);
    }

    public void load(final boolean refresh) {
        if (refresh) {
            offset = 0;
        }
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                // offset is read here, on the worker thread when the task runs, not at the moment
                // load was called.
                return loadGroups(offset, pageSize, remain);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onTaskSuccess(Object result) {
                List<T> data = (List<T>) result;
                List<BaseCell<?>> cells = buildItems(data, refresh);
                if (refresh) {
                    // A refresh drops earlier pages only once its results arrive, so the old cells
                    // stay shown while it loads.
                    itemCells.clear();
                }
                itemCells.addAll(cells);
                List<BaseCell<?>> all = new ArrayList<>(itemCells);
                List<BaseCell<?>> footer = buildFooterItems(data);
                if (footer != null) {
                    all.addAll(footer);
                }
                adapter.setData(all);
                // Advances by the item count, not the cell count, because buildItems may turn
                // items into more or fewer cells.
                offset += data.size();
                recyclerView.loadComplete();
                // When isLoadMoreEnabled is false, the adapter never offers more, whatever remain
                // holds.
                adapter.setHasMore(isLoadMoreEnabled() && remain.get());
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // offset is left unchanged on failure, so the next load asks for the same page
                // again.
                recyclerView.loadFailed();
            }
        });
    }
}

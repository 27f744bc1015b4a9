/*
 * Extends the cell adapter with paging: items are the cells followed, when there is at least one
 * cell and more pages remain, by a single load-more footer at position cells.size(). Each mutating
 * method checks whether the footer was shown before and after its change and sends RecyclerView
 * the matching insert or remove for it, so positions stay in step with getItemCount. setLoadState
 * stores the state on the footer cell and rebinds it, and isFinished reads that state back. The
 * many add, set, insert and notify methods forward to a few core ones.
 */
package com.talbevia.framework.cement;

import lib.app.base.adapter.PagingState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * CellFactory with paging: models, cells and dataCells are one list, and while hasMore is set a
 * load-more footer follows the last cell, showing the state LoadMoreRecyclerView passes on.
 */
public class CellAdapter extends CellFactory implements PagingState {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_FAILED = 2;

    /** A fixed run of cells, read through getCells(). */
    public static class CellGroup {
        public final List<BaseCell<?>> cells = new ArrayList<>();

        public List<BaseCell<?>> getCells() {
            return cells;
        }
    }

    /** notifyChanged() redraws the whole list. */
    public class DataObserver {
        public void notifyChanged() {
            notifyDataSetChanged();
        }
    }

    /**
     * models and dataCells are the same list object as cells, so a change made through any of the
     * three shows in all of them and in the item count.
     */
    public final List<BaseCell<?>> models = cells;
    public final List<BaseCell<?>> dataCells = cells;

    public boolean hasMore;
    public BaseCell<?> emptyCell;
    public final LoadMoreCell loadMoreCell = new LoadMoreCell();
    public final CellGroup headerCells = new CellGroup();
    public final CellGroup footerCells = new CellGroup();
    public final DataObserver observer = new DataObserver();

    public CellAdapter() {
    }

    /**
     * The footer needs both flags: with hasMore set but no cells nothing is shown, so an empty
     * list never shows only a load-more row.
     */
    public boolean isLoadMoreShown() {
        return hasMore && !cells.isEmpty();
    }

    @Override
    public int getItemCount() {
        // For example, 5 cells with the footer shown give 6 items.
        return cells.size() + (isLoadMoreShown() ? 1 : 0);
    }

    @Override
    public BaseCell<?> getCell(int position) {
        // The footer sits one past the last cell, e.g. position 5 of 6; any other position goes to
        // the cells list, and out-of-range positions come back null.
        if (position == cells.size() && isLoadMoreShown()) {
            return loadMoreCell;
        }
        return super.getCell(position);
    }

    public BaseCell<?> getModel(int position) {
        return getCell(position);
    }

    public boolean containsModel(BaseCell<?> cell) {
        return cells.contains(cell);
    }

    // ---- load state (PagingState) ----

    @Override
    public void setLoadState(int state) {
        // The state is kept on the one shared footer cell, so the next bind reads it even when no
        // notify is sent now.
        loadMoreCell.state = state;
        if (isLoadMoreShown()) {
            notifyItemChanged(cells.size());
        }
    }

    /**
     * True when a further page may be asked for: more pages follow and none is loading.
     */
    @Override
    public boolean isFinished() {
        return hasMore && loadMoreCell.state != STATE_LOADING;
    }

    public void setHasMore(boolean hasMore) {
        // Footer visibility is compared before and after the change: with 5 cells, hasMore going
        // from false to true inserts an item at 5 and going back removes it; with no cells nothing
        // is sent.
        boolean shown = isLoadMoreShown();
        this.hasMore = hasMore;
        if (shown != isLoadMoreShown()) {
            if (shown) {
                notifyItemRemoved(cells.size());
            } else {
                notifyItemInserted(cells.size());
            }
        }
    }

    public void setRemain(boolean remain) {
        setHasMore(remain);
    }

    // ---- add at the end ----

    public void addCell(BaseCell<?> cell) {
        add(cell);
    }

    public void addCellArray(BaseCell<?>... newCells) {
        addAll(java.util.Arrays.asList(newCells));
    }

    @SuppressWarnings("unchecked")
    public void addAll(Collection<? extends BaseCell> newCells) {
        if (newCells == null || newCells.isEmpty()) {
            return;
        }
        boolean shown = isLoadMoreShown();
        int start = cells.size();
        // The raw collection is cast through Collection<?> because the parameter accepts raw
        // BaseCell types.
        cells.addAll((Collection<? extends BaseCell<?>>) (Collection<?>) newCells);
        // The new cells go in before the footer; when the list was empty and hasMore is set, the
        // footer appears with them, so the range grows by one, e.g. 3 new cells into an empty list
        // insert 4 items from 0.
        if (!shown && isLoadMoreShown()) {
            notifyItemRangeInserted(start, newCells.size() + 1);
        } else {
            notifyItemRangeInserted(start, newCells.size());
        }
    }

    public void addCells(Collection<? extends BaseCell> newCells) {
        addAll(newCells);
    }

    public void addModels(Collection<? extends BaseCell> newCells) {
        addAll(newCells);
    }

    public void addModels(BaseCell<?>... newCells) {
        addAll(java.util.Arrays.asList(newCells));
    }

    public void addData(Collection<? extends BaseCell> newCells) {
        addAll(newCells);
    }

    public void addDataCells(Collection<? extends BaseCell> newCells) {
        addAll(newCells);
    }

    // ---- replace all ----

    public void setData(Collection<? extends BaseCell> newCells) {
        setCells(newCells);
    }

    public void setItems(Collection<? extends BaseCell> newCells) {
        setCells(newCells);
    }

    public void updateCells(Collection<? extends BaseCell> newCells) {
        setCells(newCells);
    }

    public void updateDataList(Collection<? extends BaseCell> newCells) {
        setCells(newCells);
    }

    public void updateModels(Collection<? extends BaseCell> newCells) {
        setCells(newCells);
    }

    // ---- insert ----

    public void insertModel(int index, BaseCell<?> cell) {
        add(index, cell);
    }

    public void insert(int index, BaseCell<?> cell) {
        add(index, cell);
    }

    public void insertCell(int index, BaseCell<?> cell) {
        add(index, cell);
    }

    public void addCell(int index, BaseCell<?> cell) {
        add(index, cell);
    }

    @Override
    public void add(int index, BaseCell<?> cell) {
        boolean shown = isLoadMoreShown();
        cells.add(index, cell);
        // The cell's insert is reported before the footer's so positions match: adding the first
        // cell at 0 with hasMore set reports 0, then the new footer at 1.
        notifyItemInserted(index);
        if (!shown && isLoadMoreShown()) {
            notifyItemInserted(cells.size());
        }
    }

    public void notifyCellInserted(int index) {
        notifyItemInserted(index);
    }

    // ---- refresh one ----

    public void notifyModelChanged(BaseCell<?> cell) {
        notifyCellChanged(cell);
    }

    public void refreshCell(BaseCell<?> cell) {
        notifyCellChanged(cell);
    }

    public void update(BaseCell<?> cell) {
        notifyCellChanged(cell);
    }

    // ---- remove ----

    public void removeModel(BaseCell<?> cell) {
        // indexOf matches by equals, so only the first equal cell is removed; a cell not in the
        // list is ignored.
        int index = cells.indexOf(cell);
        if (index < 0) {
            return;
        }
        boolean shown = isLoadMoreShown();
        cells.remove(index);
        notifyItemRemoved(index);
        // Removing the last cell hides the footer; after the first removal the footer has moved
        // down to the cells' new size, e.g. from 1 to 0, so that is the position reported.
        if (shown && !isLoadMoreShown()) {
            notifyItemRemoved(cells.size());
        }
    }

    // ---- click listeners ----

    public void addClickListener(CellClickListener<?> listener) {
        // Only the listener list changes, so holders that already exist keep the click bindings
        // they were made with.
        addCellClickListener(listener);
    }

    public void addEventHook(CellClickListener<?> listener) {
        addCellClickListener(listener);
    }
}

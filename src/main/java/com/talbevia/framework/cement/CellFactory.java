/*
 * Adapts one list of cells to RecyclerView, letting each cell supply its item view, holder,
 * binding and span size. getItemViewType gives each pair of cell class and layout a number on
 * first sight and keeps that first cell as the template from which onCreateViewHolder builds views
 * and holders. Click handlers are attached once when a holder is made and look up the holder's
 * current position at click time. Binding records the cell on the holder so the window attach and
 * detach hooks can reach it, and recycling clears it again.
 */
package com.talbevia.framework.cement;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over one list of cells. Every cell class is a view type of its own; the
 * cell makes the item view and its holder and binds its data. Grid span sizes come from the cells
 * through {@link #spanSizeLookup}.
 */
public abstract class CellFactory extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ViewHolderCreator<VH extends BaseViewHolder> {
        VH create(View itemView);
    }

    public interface OnCellClickListener {
        void onCellClick(View view, BaseViewHolder holder, int position, BaseCell<?> cell);
    }

    public final List<BaseCell<?>> cells = new ArrayList<>();

    /**
     * View type of each cell class (and layout, for a class whose layout varies), and a cell of that
     * type to make views and holders from.
     */
    public final Map<String, Integer> viewTypes = new HashMap<>();
    /**
     * Template cell for each view type, filled by getItemViewType; onCreateViewHolder depends on
     * each type having been seen there first.
     */
    public final SparseArray<BaseCell<?>> typeCells = new SparseArray<>();

    public OnCellClickListener onCellClickListener;
    public final List<CellClickListener<?>> cellClickListeners = new ArrayList<>();

    public RecyclerView recyclerView;

    /**
     * Asks each cell for its span size. The one argument order is getSpanSize(spanCount, position,
     * itemCount).
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int spanCount = getSpanCount();
            BaseCell<?> cell = getCell(position);
            // A position with no cell takes the whole row.
            return cell != null ? cell.getSpanSize(spanCount, position, getItemCount()) : spanCount;
        }
    };

    /** Columns of the grid; 0 takes them from the grid layout manager. */
    public int spanCount;

    public int getSpanCount() {
        // A set spanCount wins; otherwise a grid layout manager's count is used, and any other
        // manager, or no RecyclerView yet, gives 1.
        if (spanCount > 0) {
            return spanCount;
        }
        RecyclerView.LayoutManager manager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared only when the detaching RecyclerView is the one stored, so a detach from a
        // different one leaves the reference in place.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    public int getCount() {
        return cells.size();
    }

    public BaseCell<?> getCell(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCell<?> cell = getCell(position);
        // The key joins class name and layout, e.g. a class with layout 0 gives its name plus
        // "#0"; a class whose layout differs per instance gets one type per layout.
        String key = cell.getClass().getName() + "#" + cell.getLayoutRes();
        Integer type = viewTypes.get(key);
        if (type == null) {
            // Types count up from 0 in the order keys are first seen, so the map's current size is
            // always the next unused number.
            type = viewTypes.size();
            viewTypes.put(key, type);
            typeCells.put(type, cell);
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCell<?> typeCell = typeCells.get(viewType);
        View itemView = typeCell.createView(parent);
        final BaseViewHolder holder = typeCell.getViewHolderCreator().create(itemView);
        if (onCellClickListener != null) {
            // The listener is captured when the holder is made, so one set later reaches only
            // holders made afterwards.
            final OnCellClickListener listener = onCellClickListener;
            holder.itemView.setOnClickListener(v -> {
                // The position is read when clicked, not when bound, so a moved or rebound holder
                // reports where it is now; NO_POSITION, e.g. while the item is being removed, is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onCellClick(v, holder, position, getCell(position));
                }
            });
        }
        // Every registered CellClickListener is offered the holder; bindClickListener skips those
        // meant for other holder classes.
        for (CellClickListener<?> clickListener : cellClickListeners) {
            bindClickListener(holder, clickListener);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void bindClickListener(final BaseViewHolder holder, CellClickListener<?> clickListener) {
        // isInstance also accepts subclasses of the listener's holder class.
        if (!clickListener.holderClass.isInstance(holder)) {
            return;
        }
        final CellClickListener<BaseViewHolder> listener = (CellClickListener<BaseViewHolder>) clickListener;
        List<? extends View> views = listener.getClickViews(holder);
        // A null list means nothing to bind here, and null entries inside the list are skipped
        // below.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder, position, getCell(position));
                }
            });
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseCell cell = getCell(position);
        // The cell is stored before binding so onViewAttachedToWindow and onViewDetachedFromWindow
        // can hand the holder back to the cell that bound it.
        holder.cell = cell;
        cell.bindData(holder);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        BaseCell cell = holder.cell;
        // A holder with no cell, such as one cleared in onViewRecycled, gets no callback.
        if (cell != null) {
            cell.attachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        BaseCell cell = holder.cell;
        if (cell != null) {
            cell.detachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Dropping the cell keeps a recycled holder from calling hooks on a cell it no longer
        // shows.
        holder.cell = null;
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.onCellClickListener = listener;
    }

    public void addCellClickListener(CellClickListener<?> listener) {
        cellClickListeners.add(listener);
    }

    public void add(BaseCell<?> cell) {
        add(cells.size(), cell);
    }

    public void add(int index, BaseCell<?> cell) {
        // Changes the list and reports one insert; subclasses that add rows of their own, such as
        // CellAdapter's footer, override this.
        cells.add(index, cell);
        notifyItemInserted(index);
    }

    @SuppressWarnings("unchecked")
    public void setCells(Collection<? extends BaseCell> newCells) {
        // A null collection just empties the list, and one full notify redraws everything.
        cells.clear();
        if (newCells != null) {
            cells.addAll((Collection<? extends BaseCell<?>>) (Collection<?>) newCells);
        }
        notifyDataSetChanged();
    }

    public void notifyCellChanged(BaseCell<?> cell) {
        // indexOf matches by equals, so only the first equal cell is refreshed; a cell not in the
        // list is ignored.
        int index = cells.indexOf(cell);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}

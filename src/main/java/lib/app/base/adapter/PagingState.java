package lib.app.base.adapter;

/**
 * Adapter side of LoadMoreRecyclerView's paging: it is told the load state (0 loading, 1 loaded,
 * 2 failed) and says whether a further page may be asked for.
 */
public interface PagingState {

    void setLoadState(int state);

    boolean isFinished();
}

/*
 * Each load shows the footer and fetches one page of the topic's moments off the main thread. It
 * wraps each moment in a MomentCommonCell and hides the footer again on success or error. pageNum
 * and remain carry state between calls. destroy cancels by the same hash code the tasks were
 * started with.
 */
package core.app.main.group.presenter;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.framework.domain.Moment;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;
import core.app.base.activity.LoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pages the moments of one topic (Daily) into the adapter. A refresh starts again at page 0 and
 * replaces the cells; a later page is appended.
 */
public class TopicPresenter {

    public LoadMoreView view;
    public CellAdapter adapter;
    public int pageNum = 0;
    public int pageSize = 20;
    public AtomicBoolean remain = new AtomicBoolean(false);

    public TopicPresenter(LoadMoreView view, CellAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    public void load(final boolean refresh, final int dailyId) {
        if (refresh) {
            pageNum = 0;
        }
        // Captured now, so the request and the later pageNum update both use the page this call
        // started with.
        final int page = pageNum;
        view.showLoadMore();
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Object, List<Moment>>() {
            @Override
            public List<Moment> executeTask(Object... params) {
                return GroupApi.getInstance().getGroupMoments(3, dailyId, page, pageSize, remain);
            }

            @Override
            public void onTaskSuccess(List<Moment> moments) {
                List<BaseCell<?>> cells = new ArrayList<>(moments.size());
                for (Moment moment : moments) {
                    cells.add(new MomentCommonCell(view.getContext(), moment));
                }
                if (refresh) {
                    adapter.setData(cells);
                } else {
                    adapter.addAll(cells);
                }
                // pageNum moves only on success: loading page 2 sets it to 3. A failed page is
                // asked for again on the next load.
                pageNum = page + 1;
                view.hideLoadMore();
                // remain, as passed to getGroupMoments, decides whether the adapter offers more.
                adapter.setHasMore(remain.get());
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                view.hideLoadMore();
            }
        });
    }

    /**
     * Cancels the loads still running; the view gets no further callback.
     */
    public void destroy() {
        TaskRunner.cancel(hashCode());
    }
}

/*
 * Pages moment lists into a CellAdapter and keeps momentList in step with the moment cells shown.
 * The public load methods each pick a query type and id, reset paging on a refresh, and run a
 * MomentsTask through TaskRunner; its success callback builds MomentCommonCells and either
 * replaces or appends the adapter data. The presenter registers with EventBus on construction and
 * unregisters in onDestroy, and in between, new Comment events are added to the matching loaded
 * moment.
 */
package com.talbevia.find.group.presenter;

import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.MomentCommonCell;
import app.core.base.presenter.PagedListPresenter;
import app.core.base.presenter.PagedView;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseGroupPresenter extends PagedListPresenter {

    public List<Moment> momentList = new ArrayList<>();

    public BaseGroupPresenter(PagedView iView, CellAdapter adapter) {
        super(iView, adapter);
        EventBus.getDefault().register(this);
    }

    /**
     * Static getters that take the presenter as an argument and return pageNum, pageSize, remain,
     * iView or adapter; several of them return the same field.
     */
    public static int access$000(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$100(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static PagedView access$1000(BaseGroupPresenter presenter) {
        return presenter.iView;
    }

    public static CellAdapter access$1100(BaseGroupPresenter presenter) {
        return presenter.adapter;
    }

    public static CellAdapter access$1200(BaseGroupPresenter presenter) {
        return presenter.adapter;
    }

    public static AtomicBoolean access$200(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static int access$300(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$400(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static AtomicBoolean access$500(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static int access$600(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$700(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static AtomicBoolean access$800(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static PagedView access$900(BaseGroupPresenter presenter) {
        return presenter.iView;
    }

    public void loadMoments(boolean isRefresh) {
        loadMoments(isRefresh, -1, 1);
    }

    /**
     * A daily id maps to type 3 and a group id to type 2, while loadMoments(boolean) uses type 1
     * with id -1.
     */
    public void loadMomentsByDailyId(boolean isRefresh, int dailyId) {
        loadMoments(isRefresh, dailyId, 3);
    }

    public void loadMomentsByGroupId(boolean isRefresh, int groupId) {
        loadMoments(isRefresh, groupId, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the constructor; without it the bus keeps this presenter
        // reachable after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, as adapter notifications require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) return;

        // A Comment with a positive commentId is ignored, so only comments with an id of zero or
        // below are appended to a moment.
        if (comment.getCommentId() > 0) return;

        // Only moments loaded since the last refresh are searched, and only the first moment with
        // a matching id is updated; the whole adapter is redrawn rather than one cell.
        for (Moment moment : momentList) {
            if (comment.getMomentId() == moment.getId()) {
                List<Comment> comments = moment.getComments();
                // A null comment list is replaced by a new list that is set on the moment, so
                // later getComments calls see the appended comment.
                if (comments == null) {
                    comments = new ArrayList<>(1);
                    moment.setComments(comments);
                }
                comments.add(comment);
                moment.setCommentCount(moment.getCommentCount() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void loadMoments(boolean isRefresh, int id, int type) {
        // A refresh resets pageNum to 0 before the task starts; executeTask reads pageNum,
        // pageSize and remain when it runs, not when the task is built.
        if (isRefresh) pageNum = 0;
        TaskRunner.execute(2, hashCode(),
                new MomentsTask(type, id, isRefresh));
    }

    /**
     * Loads page pageNum of the moments (type 1 all groups, 2 one group, 3 one topic) into the
     * adapter; a refresh replaces the list, head cell first.
     */
    public class MomentsTask extends TaskRunner.TaskCallback<Object, Object, List<Moment>> {

        public final int type;
        public final int id;
        public final boolean isRefresh;

        public MomentsTask(int type, int id, boolean isRefresh) {
            this.type = type;
            this.id = id;
            this.isRefresh = isRefresh;
        }

        @Override
        public List<Moment> executeTask(Object... params) {
            // remain is passed to GroupApi along with the paging values; this class never sets
            // remain or advances pageNum itself.
            return GroupApi.getInstance().getGroupMoments(type, id, pageNum, pageSize, remain);
        }

        @Override
        public void onTaskSuccess(List<Moment> moments) {
            // The capacity counts one extra slot for a possible head cell.
            List<BaseCell<?>> cells = new ArrayList<>(moments.size() + 1);
            if (isRefresh) {
                // Clearing momentList on a refresh keeps it matching the cells passed to setData,
                // which the Comment handler relies on.
                momentList.clear();
                BaseCell<?> head = getHeadModels();
                if (head != null) {
                    cells.add(head);
                }
            }
            for (Moment moment : moments) {
                cells.add(new MomentCommonCell(iView.getContext(), moment));
            }
            momentList.addAll(moments);
            if (isRefresh) {
                adapter.setData(cells);
            } else {
                adapter.addAll(cells);
            }
            // loadComplete runs after the adapter is updated; onTaskError calls loadFailed instead
            // and does not change momentList or the adapter here.
            loadComplete();
        }

        @Override
        public void onTaskError(Exception e) {
            super.onTaskError(e);
            loadFailed();
        }
    }

    /**
     * Returns null, so refreshes start with no head cell; a subclass can return a cell to place
     * above the moments on each refresh.
     */
    public BaseCell<?> getHeadModels() {
        return null;
    }
}

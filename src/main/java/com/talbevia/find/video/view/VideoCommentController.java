/*
 * Runs the comment panel of the video list screen. showComments opens the panel for a moment,
 * clears the list for a new moment and calls loadComments, which fetches one page on a background
 * TaskRunner task and appends it as CommentItemCell rows; scrolling to the end fetches the next
 * page. Tapping a row stores its id in commentId and shows the input, and submitting the input
 * calls goComment, which sends the comment and posts the result on EventBus. addCommentToAdapter
 * merges a new comment into the list. currentId, pageNum and commentId are state shared by these
 * paths.
 */
package com.talbevia.find.video.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.widget.CommonInputLayoutWithEmoji;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.ui.LoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.CellClickListener;
import app.network.ApiException;
import app.http.HttpStatusException;
import background.worker.TaskRunner;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class VideoCommentController {

    /**
     * Zero-based index of the next page to request; loadComments resets it to 0 on refresh and
     * onTaskSuccess increments it only after a page arrives.
     */
    public int pageNum = 0;
    public final int pageSize = 20;
    public PlayListActivity activity;
    public CellAdapter adapter;
    public CommonInputLayoutWithEmoji inputLayout;
    public LoadMoreRecyclerView recyclerView;

    /**
     * Id of the comment being replied to, set when a row is tapped and sent with the next
     * submitted comment; it starts at 0 and keeps its value until another row is tapped.
     */
    public long commentId;
    /**
     * Id of the moment whose comments are shown; responses and new comments for any other moment
     * are dropped by comparing against it.
     */
    public long currentId;
    /**
     * Set in onTaskSuccess from the flag that getCommentsV2 filled for that request, and used to
     * tell the adapter whether another page exists.
     */
    public AtomicBoolean remain = new AtomicBoolean(false);
    public TextView commentCount;
    public View commentLayout;
    public Moment currentMoment;

    public void initView(PlayListActivity activity) {
        this.activity = activity;
        inputLayout = activity.findViewById(R.id.inputLayout);
        inputLayout.bindEditText();
        // Submitted text is always sent against the moment shown in the panel, with commentId as
        // the reply target.
        inputLayout.setInputListener(s -> {
            goComment(currentId, s);
        });
        commentLayout = activity.findViewById(R.id.commentLayout);
        View sayComment = activity.findViewById(R.id.sayComment);
        sayComment.setOnClickListener(v -> {
            PublishCommentActivity.start(activity, currentId, 6);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View close = activity.findViewById(R.id.commentClose);
        // Tapping the panel background and tapping the close button both just hide the panel,
        // keeping the loaded list.
        commentLayout.setOnClickListener(v -> {
            commentLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        close.setOnClickListener(v -> {
            commentLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commentCount = activity.findViewById(R.id.commentCount);
        recyclerView = activity.findViewById(R.id.recyclerview);
        adapter = new CellAdapter();
        recyclerView.setOnLoadMoreListener(() -> this.onLoadMore());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // With no item animator, inserts and notifyCellChanged redraw the rows in place without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The reply view and the whole row both open the input, with the tapped comment's nickname
        // as the hint and its id as the reply target.
        adapter.addClickListener(new CellClickListener(CommentItemCell.ViewHolder.class) {
            @Override
            public void onClick(View v, BaseViewHolder viewHolder, int position, BaseCell cell) {
                CommentItemCell.ViewHolder vh = (CommentItemCell.ViewHolder) viewHolder;
                Comment comment = ((CommentItemCell) cell).getComment();
                showInputLayout(comment.getId(), comment.getNickName());
            }

            @Override
            public List getClickViews(BaseViewHolder viewHolder) {
                CommentItemCell.ViewHolder vh = (CommentItemCell.ViewHolder) viewHolder;
                return Arrays.asList(vh.reply, vh.itemView);
            }
        });
    }

    private void loadComments(boolean refresh, final long id) {
        if (refresh) {
            pageNum = 0;
        }
        // The flag is created per request: getCommentsV2 fills it on the worker thread and
        // onTaskSuccess reads it, so two overlapping requests never share one flag.
        final AtomicBoolean more = new AtomicBoolean(false);
        TaskRunner.execute(2, activity.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                // pageNum is read when the task runs, so a refresh asks for page 0 and each later
                // call asks for the page after the last one that arrived.
                return GroupApi.getInstance()
                                   .getCommentsV2(6, id, pageNum, pageSize, more,
                                                  null);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTaskSuccess(Object result) {
                // Drops a page that arrives after the panel has switched moments, e.g. a page for
                // moment 5 landing once currentId is 7 would otherwise mix into moment 7's list.
                if (id != currentId) {
                    return;
                }
                List<Comment> list = (List<Comment>) result;
                remain.set(more.get());
                adapter.setHasMore(remain.get());
                recyclerView.loadComplete();
                // Because the counter moves only here, a failed request leaves pageNum unchanged
                // and the next load-more asks for the same page again.
                pageNum++;
                List<BaseCell<?>> cells = composingModel(list);
                adapter.addAll(cells);
            }
        });
    }

    /**
     * Builds one cell per comment in list order; an empty list yields an empty cell list, which
     * adds no rows.
     */
    public List<BaseCell<?>> composingModel(List<Comment> list) {
        List<BaseCell<?>> cells = new ArrayList<>(list.size());
        for (Comment comment : list) {
            CommentItemCell cell = new CommentItemCell(activity, comment, 6, true, true);
            cells.add(cell);
        }
        return cells;
    }

    private void onLoadMore() {
        loadComments(false, currentId);
    }

    private void showInputLayout(long commentId, String nickName) {

        this.commentId = commentId;
        inputLayout.setHint(nickName);

        inputLayout.setVisibility(View.VISIBLE);
    }

    private void goComment(long momentId, String content) {
        if (currentMoment != null) {
            DQEvent.eventComment(activity, currentMoment.getId(), currentMoment.getExperienceName(), currentMoment.getIsBest(), false, "动态", currentMoment.getUser());
        }
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException,
                    HttpStatusException, JSONException {
                return GroupApi.getInstance().comment(6, 0, momentId, commentId, content, null);
            }

            @Override
            public void onTaskSuccess(Object result) {
                Comment comment = (Comment) result;
                Toaster.show(R.string.tip_comment_success);
                // The new comment is not added to the list here; it goes out on EventBus, and the
                // list changes only when addCommentToAdapter is later called with it.
                EventBus.getDefault().post(comment);
            }
        });
    }

    /**
     * total replaces the shown count. A comment whose getCommentId() is positive is a reply and is
     * attached to the loaded row with that id; if no loaded row matches, only the count changes.
     * Any other comment is inserted as a new top row.
     */
    public void addCommentToAdapter(int total, Comment comment) {
        // 重置总数
        if (this.currentId != comment.getMomentId()) {
            return;
        }
        commentCount.setText(CountFormat.format(total));
        // 新增，还是评论
        if (comment.getCommentId() > 0) {
            Iterator iterator = adapter.cells.iterator();
            while (iterator.hasNext()) {
                BaseCell baseCell = (BaseCell) iterator.next();
                if (baseCell instanceof CommentItemCell) {
                    CommentItemCell commentItemCell = (CommentItemCell) baseCell;
                    if (commentItemCell.getComment().getId() == comment.getCommentId()) {
                        comment.setToNickName(null);
                        commentItemCell.getComment().addSubComment(comment);
                        adapter.notifyCellChanged(baseCell);
                        break;
                    }
                }
            }
        } else {
            CommentItemCell cell = new CommentItemCell(activity, comment, 6, true, true);
            adapter.insert(0, cell);
        }
    }

    /**
     * Closes the reply input first, then the panel, one layer per press; returns true when a view
     * was closed so the caller knows the press was used.
     */
    public boolean onBackPressed() {
        if (inputLayout.getVisibility()==View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            return true;
        }
        if (commentLayout.getVisibility()==View.VISIBLE) {
            commentLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The panel is always shown, but the list is cleared and page 0 reloaded only when the moment
     * differs from currentId; reopening the same moment keeps the loaded pages and the page
     * counter.
     */
    public void showComments(Moment moment) {
        currentMoment = moment;
        commentLayout.setVisibility(View.VISIBLE);
        if (moment.getId() ==currentId) {
            return;
        }

        commentCount.setText(CountFormat.format(moment.getCommentCount()));
        currentId = moment.getId();
        adapter.cells.size();
        adapter.cells.clear();
        adapter.notifyDataSetChanged();
        loadComments(true, currentId);
    }
}

/*
 * Shows a moment with its paged comments, or, for a moment with a video URL, hands off to
 * PlayListActivity instead. The detail path reads any cached Moment under "moment" plus its id for
 * an immediate head cell, then fetches a fresh copy and refreshes or inserts the head. Comments
 * load page by page through loadComment, a BlankCell closes the list when no more remain, and
 * comments published meanwhile arrive over EventBus. The shared player follows the page's pause,
 * resume, back key and destruction.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.MomentHeadCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.LogHelper;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.find.video.view.PlayListActivity;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentProfileActivity extends BaseListActivity {

    /**
     * Only set after the fetch succeeds; the comment bar logs its event only once this is
     * non-null.
     */
    public Moment currentMoment;
    /**
     * From "key_id", -1 when missing; keys the cache, both requests, the composer and event
     * filtering.
     */
    public volatile long momentId;
    public MomentHeadCell headCell;
    public String from;
    /**
     * Kept as one instance so removeModel drops exactly it before a new page is appended.
     */
    public BlankCell blankCell = new BlankCell();
    public long beginTime;

    public static void start(Context context, Moment moment) {
        start(context, moment, null);
    }

    public static void start(Context context, Moment moment, String from) {
        start(context, moment, from, -1L);
    }

    /**
     * Routes by video: a null moment or one with an empty URL opens this detail page by id, so id
     * 42 with no URL gives start(context, 42, from) and a null moment gives id -1. A moment with a
     * URL goes to PlayListActivity with the moment itself, its id and userId, which the shorter
     * overloads set to -1.
     */
    public static void start(Context context, Moment moment, String from, long userId) {
        if (moment == null || TextUtils.isEmpty(moment.getVideoUrl())) {
            start(context, moment == null ? -1L : moment.getId(), from);
            return;
        }
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("data", moment);
        // CLEAR_TOP reuses a PlayListActivity already in the task, closing the activities above
        // it, instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_id", moment.getId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_comment;
    }

    @Override
    public void initData() {
        // The start methods here put nothing into DataCache, so the head shows at once only if an
        // entry exists for this id; otherwise it waits for the fetch.
        Moment moment = (Moment) DataCache.get("moment" + momentId);
        if (moment != null) {
            headCell = new MomentHeadCell(getThis(), moment);
            adapter.insertModel(0, headCell);
        }
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... args) {
                return GroupApi.getInstance().getMoment(momentId);
            }

            @Override
            public void onTaskSuccess(Object data) {
                Moment mo = (Moment) data;
                currentMoment = mo;
                ShenceEvent.momentDetail(MomentProfileActivity.this, mo);
                // Rebinding the existing head keeps one cell at position 0 instead of stacking a
                // second.
                if (headCell != null) {
                    headCell.setMoment(mo);
                    adapter.notifyModelChanged(headCell);
                } else {
                    headCell = new MomentHeadCell(getThis(), mo);
                    adapter.insertModel(0, headCell);
                }
            }
        });
        loadComment(true);
    }

    /**
     * clear resets pageNum to 0 for the first load; onLoadMore passes false to go on from the
     * current page.
     */
    private void loadComment(boolean clear) {
        if (clear) {
            pageNum = 0;
        }
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... args) {
                // remain is passed into the request and read again below to decide on the blank
                // cell and hasMore.
                return GroupApi.getInstance()
                        .getComments(momentId, pageNum, pageSize, remain);
            }

            @Override
            public void onTaskSuccess(Object data) {
                List<Comment> comments = (List<Comment>) data;
                // Taken out first so the blank cell never appears twice or between comments; it
                // goes back at the end only when no page remains.
                adapter.removeModel(blankCell);
                List list = new ArrayList(comments.size());
                for (Comment comment : comments) {
                    // 6 is used for every comment cell on this page, and the composer opened below
                    // receives the same value.
                    list.add(new CommentItemCell(getThis(), comment, 6));
                }
                if (!remain.get()) {
                    list.add(blankCell);
                }
                adapter.setHasMore(remain.get());
                adapter.addAll((Collection) list);
                onLoadSuccess();
            }
        });
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        TextView editComment = findViewById(R.id.edit_bar);
        editComment.setText("评论");
        editComment.setOnClickListener(v -> {
            if (currentMoment != null) {
                DQEvent
                        .eventComment(MomentProfileActivity.this, currentMoment.getId(),
                                currentMoment.getExperienceName(),
                                currentMoment.getIsBest(), false, "动态", currentMoment.getUser());
            }
            // The composer opens even before the moment has loaded; only the analytics event needs
            // currentMoment.
            PublishCommentActivity.start(MomentProfileActivity.this, momentId, 6);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are set before the base class's own setup.
        momentId = getIntent().getLongExtra("key_id", -1L);
        from = getIntent().getStringExtra("from");
        beginTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        new ScrollHelper(recyclerView).start(this);
        setTitle("动态详情");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public void onLoadMore() {
        loadComment(false);
    }

    /**
     * Delivered on the main thread, so the adapter is changed directly. Comments for other moments
     * are ignored; a matching one raises the head's count when a head exists and goes in at
     * position 1, under the head.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) {
            return;
        }
        if (comment.getMomentId() != momentId) {
            return;
        }
        if (headCell != null) {
            headCell.plusCommentCount();
        }

        adapter.insertModel(1, new CommentItemCell(this, comment, 6));
    }


    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first only while it plays for this page; if the player consumes
        // it the page stays, otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance()
                .isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The caller's page name becomes the "from" extra, while the from argument is handed to
     * LogHelper.appendIntent with the intent before launch.
     */
    public static void start(Context context, long id, String from) {
        Intent intent = new Intent(context, MomentProfileActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("from", ViewUtils.getPageName(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogHelper.appendIntent(context, intent, from, -1);
        context.startActivity(intent);
    }
}

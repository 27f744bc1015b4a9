/*
 * Shows one topic feed as a list screen: a head cell with the feed, a comment title cell, then
 * pages of comment cells, with a blank footer once no more comments remain. The feed and its
 * comments are fetched on separate background tasks, so their results may arrive in either order.
 * Comments posted elsewhere arrive through EventBus and are inserted just below the title cell.
 * Resume, pause, destroy and the back key are also passed to GlobalPlayer.
 */
package com.talbevia.find.topic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.CommentTitleCell;
import com.talbevia.find.common.cell.TopicMomentHeadCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.TopicFeed;

import com.talbevia.framework.cement.BaseCell;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFeedProfileActivity extends BaseListActivity {
    public TextView dingView;
    public BlankCell blankCell = new BlankCell();
    public TopicMomentHeadCell headCell;
    public CommentTitleCell commentTitleCell;
    /**
     * Holds the last fetched feed and stays null until the feed task succeeds; onMessageEvent
     * relies on that to know whether headCell exists.
     */
    public TopicFeed currentColumn;
    public long beginTime;

    @Override
    public int getLayout() {
        return R.layout.activity_topicfeed_profile;
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    /**
     * Is -1 when the intent lacks key_id; every API call in this class is keyed on it.
     */
    public long topicFeedId;

    public static void start(Context context, long id) {
        // Does nothing when there is no context to start from.
        if (context == null) return;
        Intent intent = new Intent(context, TopicFeedProfileActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("from", ViewUtils.getPageName(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A context that is not an Activity has no task to join, so Android requires NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The feed and the comments load at the same time; whenever the feed arrives, the head
        // cell goes to position 0 and the title cell to 1, ahead of any comment cells already
        // added.
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return TopicApi.getInstance().getTopicFeed(topicFeedId);
            }

            @Override
            public void onTaskSuccess(Object o) {
                TopicFeed topicFeed = (TopicFeed) o;
                ViewUtils.setDing(TopicFeedProfileActivity.this, topicFeed, dingView);

                currentColumn = topicFeed;
                ShenceEvent.topicFeedDetail(TopicFeedProfileActivity.this, topicFeed);

                // On a repeat load, the existing head cell is refreshed in place instead of a
                // second one being added.
                if (headCell != null) {
                    headCell.replaceFeed(topicFeed);
                    adapter.notifyModelChanged((BaseCell<?>) headCell);
                } else {
                    headCell = new TopicMomentHeadCell(getThis(), topicFeed);
                    adapter.insertModel(0, headCell);
                }

                // The title cell is made once and kept across reloads.
                if (commentTitleCell == null) {
                    commentTitleCell = new CommentTitleCell(getThis(), currentColumn.getId(),
                            14, "投票活动内容", currentColumn.getUser());
                    adapter.insertModel(1, commentTitleCell);
                }
            }
        });
        loadComment(true);
    }

    @Override
    public void onLoadMore() {
        loadComment(false);
    }

    private void loadComment(final boolean refresh) {
        // A refresh restarts paging from page 0; pageNum, pageSize and remain are inherited from
        // the base list activity.
        if (refresh) pageNum = 0;
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            StringBuilder builder = new StringBuilder();
            @Override
            public Object executeTask(Object[] params) {
                return GroupApi.getInstance().getComments(14, topicFeedId,
                        pageNum, pageSize, remain, builder);
            }

            @Override
            public void onTaskSuccess(Object o) {
                List<Comment> comments = (List<Comment>) o;
                // The footer is taken out first so that, if it is added again below, it sits after
                // the newly appended comments.
                adapter.removeModel(blankCell);

                List<BaseCell<?>> list = new ArrayList<>(comments.size());
                for (Comment comment : comments)
                    list.add(new CommentItemCell(getThis(), comment, 14));

                // the blank footer is only shown once all comments are loaded
                if (!remain.get())
                    list.add(blankCell);

                // remain, which was passed to getComments, decides both whether the footer is
                // added and whether more pages are offered.
                adapter.setHasMore(remain.get());
                adapter.addModels(list);
                onLoadSuccess();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        // Ignores null events and comments that belong to any other feed.
        if (comment == null) return;
        if (comment.getMomentId() != topicFeedId) return;

        // currentColumn is set in the same callback that creates headCell, so a non-null value
        // means headCell exists.
        if (currentColumn != null)
             headCell.addCommentCount();

        // Position 2 is directly below the head and title cells, so the new comment shows above
        // the older ones.
        adapter.insertModel(2, new CommentItemCell(this, comment, 14));
    }

    @Override
    public void initView() {
        dingView = findViewById(R.id.ding);
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set if the base class starts loading
        // during creation.
        topicFeedId = getIntent().getLongExtra("key_id", -1);
        beginTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        ScrollHelper listener = new ScrollHelper(recyclerView);
        listener.start(this);
        // Registered here and unregistered in onDestroy, so comment events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
        EventBus.getDefault().unregister(this);
        System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player only while it is playing; if the player consumes the key, the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance().isPlaying(this)
                && GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

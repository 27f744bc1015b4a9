/*
 * Shows one column's detail page: a header cell, a comment title cell and a paged list of comments
 * for the column video at the current play index, with like, favorite, share and comment actions
 * in a bottom bar. start caches the Column in DataCache and passes its id, index and source page
 * as extras, so initData can show a header at once and then replace it with a freshly fetched
 * column. After that fetch, loadComment pages comments for the video at playIndex, keeping the
 * header at position 0 and the comment title at position 1. Comments posted elsewhere come in over
 * EventBus and are inserted just below those two cells.
 */
package com.talbevia.find.column.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.ColumnApi;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.ColumnDetailHeadCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.CommentTitleCell;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.FloatManager;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.CommonInputLayoutWithEmoji;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnItem;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.UserSession;
import com.talbevia.framework.cement.BaseCell;
import app.login.InviteParams;

import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnProfileActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Written in onCreate and read inside executeTask, which runs off the main thread.
     */
    public volatile long columnId;
    /**
     * Index into the column's video list; it picks which video's comments, author and analytics id
     * are used.
     */
    public int playIndex;
    public long beginTime;

    public Column currentColumn;
    public TextView like;
    public TextView collection;
    public CommentTitleCell commentTitleCell;
    public ColumnDetailHeadCell headCell;
    public BlankCell blankCell = new BlankCell();
    public CommonInputLayoutWithEmoji commonInput;
    public int commentCount;
    public String from;

    @Override
    public boolean needDivider() {
        return false;
    }

    /**
     * Returns -1 when there is no column or no video list, or when playIndex is past its end; for
     * example, a list of 3 videos with playIndex 3 gives -1.
     */
    private long getSubjectId() {
        return currentColumn != null && currentColumn.getVlist() != null && currentColumn.getVlist().size() > playIndex
                ? currentColumn.getVlist().get(playIndex).getId() : -1;
    }

    private void loadComment(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        final long subjectId = getSubjectId();
        // With no valid video nothing is loaded, so the list keeps whatever cells it already has.
        if (subjectId == -1) return;
        if (commentTitleCell != null) {
            commentTitleCell.setSubjectId(subjectId);
        }
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            // Filled by getCommentsV2 with the total comment count as text, which is then parsed
            // and shown in the header.
            StringBuilder countText = new StringBuilder();

            @Override
            public Object executeTask(Object[] params) {
                return GroupApi.getInstance().getCommentsV2(12, subjectId, pageNum, pageSize, remain, countText);
            }

            @Override
            public void onTaskSuccess(Object data) {
                List<Comment> comments = (List<Comment>) data;
                // The blank cell is removed before new cells go in and re-added only when no more
                // pages remain, so it always ends up as the last cell.
                adapter.removeModel(blankCell);
                List<BaseCell<?>> cells = new ArrayList<>(comments.size());
                for (Comment comment : comments) {
                    cells.add(new CommentItemCell(getThis(), comment, 12));
                }
                try {
                    // If the count text is not a whole number, the exception is swallowed and
                    // commentCount keeps its earlier value, while the header still shows the raw
                    // text.
                    commentCount=Integer.parseInt(countText.toString());
                } catch (NumberFormatException e) {
                }
                headCell.setJoinCount(countText.toString());
                if (!remain.get()) {
                    cells.add(blankCell);
                }
                adapter.setHasMore(remain.get());
                if (isRefresh) {
                    // On a refresh the list is rebuilt from these cells, so the header and title
                    // are put back at positions 0 and 1 ahead of the first page of comments.
                    cells.add(0, headCell);
                    cells.add(1, commentTitleCell);
                    adapter.updateDataList(cells);
                } else {
                    adapter.addModels(cells);
                }
                onLoadSuccess();
            }
        });
    }

    public void changeIndex(int index) {
        // Returns early until initData's fetch has created the title cell, so index changes before
        // then do not load comments.
        if (commentTitleCell == null) return;
        this.playIndex = index;
        if (currentColumn.getVlist() != null && currentColumn.getVlist().size() > playIndex) {
            commentTitleCell.setUser(currentColumn.getVlist().get(playIndex).getUser());
        }
        loadComment(true);
    }

    @Override
    public void initData() {
        // Uses the column cached by start to show a header before the network fetch completes;
        // without the cache, the header is inserted after the fetch.
        Column column = (Column) DataCache.get("column" + columnId);
        if (null != column) {
            currentColumn = column;
            headCell = new ColumnDetailHeadCell(getThis(), column, playIndex);
            adapter.insertModel(0, headCell);
        }
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return ColumnApi.getInstance().getColumn(columnId);
            }

            @Override
            public void onTaskSuccess(Object data) {
                Column column = (Column) data;
                currentColumn = column;
                if (currentColumn.getVlist() != null && currentColumn.getVlist().size() > playIndex) {
                    ShenceEvent.logPageView(ColumnProfileActivity.this, String.valueOf(columnId), String.valueOf(currentColumn.getVlist().get(playIndex).getId()));
                }
                refreshBaseInfo(currentColumn);
                // Reuses the early header when it exists so the list does not get a second header.
                if (headCell != null) {
                    headCell.replaceColumn(column);
                    adapter.notifyModelChanged(headCell);
                } else {
                    adapter.insertModel(0, headCell = new ColumnDetailHeadCell(getThis(), column, playIndex));
                }
                // The title cell is created only once; later loads keep the existing one at
                // position 1.
                if (commentTitleCell == null) {
                    NestUser nestUser = null;
                    if (currentColumn.getVlist() != null && currentColumn.getVlist().size() > playIndex) {
                        nestUser = currentColumn.getVlist().get(playIndex).getUser();
                    }
                    commentTitleCell = new CommentTitleCell(getThis(), currentColumn.getId(), 12, "专栏视频", nestUser);
                    adapter.insertModel(1, commentTitleCell);
                }
                loadComment(true);
            }
        });
        new FloatManager(this).loadFloatBanner(1);
    }

    @SuppressLint("SetTextI18n")
    private void refreshBaseInfo(Column column) {
        like.setText(CountFormat.format(column.getLikeCount(), true) + "人点赞");
        like.setSelected(column.getIsLike() == 1);
        collection.setSelected(column.getFavorite() == 1);
        // Reads the favorite count from currentColumn rather than the column argument; the only
        // call here passes currentColumn.
        collection.setText(currentColumn.getFavoriteNum() + "人收藏");
    }

    public static void start(Context context, Column column) {
        start(context, column, 0);
    }

    public static void start(Context context, Column column, int index) {
        if (context == null) return;
        // Caches the column under "column" plus its id, the same key initData reads, so the next
        // page can draw its header without waiting.
        DataCache.put("column" + column.getId(), column);
        Intent intent = new Intent(context, ColumnProfileActivity.class);
        intent.putExtra("key_id", column.getId());
        intent.putExtra("index", index);
        intent.putExtra("from", ViewUtils.getPageName(context));
        // CLEAR_TOP brings an existing instance of this page in the task to the front and closes
        // anything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_column_profile;
    }

    @SuppressLint("SetTextI18n")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like:
                if (currentColumn != null) {
                    // Copies the current video index onto the column before each action, so the
                    // presenter and share code see which video is selected.
                    currentColumn.playIndex = playIndex;
                    ActionPresenter.like(this, currentColumn, like, true);
                }
                break;
            case R.id.collection:
                if (currentColumn != null) {
                    currentColumn.playIndex = playIndex;
                    // Updates the label before the request; for example, with 10 favorites the
                    // label shows 9 if the column was already favorited, and 11 if it was not.
                    if (currentColumn.getFavorite() == 1) {
                        collection.setText((currentColumn.getFavoriteNum() - 1) + "人收藏");
                    } else {
                        collection.setText((currentColumn.getFavoriteNum() + 1) + "人收藏");
                    }
                    ActionPresenter.collectionColumn(this, currentColumn, collection);
                }
                break;
            case R.id.comment:
            case R.id.comment2:
                commonInput.setVisibility(View.VISIBLE);
                break;
            case R.id.share:
                if (currentColumn != null) {
                    currentColumn.playIndex = playIndex;
                    ShareUtils.share(this,
                            new ShareContent(UserSession.getNickName() + "发现一个不错的专栏#" + currentColumn.getName(),
                                    "",
                                    String.format(Locale.US, "/pages/column-detail/column-detail?invitBy=%s&id=%d", InviteParams.current.inviteBy, columnId),
                                    currentColumn),
                            currentColumn.getImgUrl());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so columnId and playIndex are already set for
        // any code the base class runs while it is being created.
        columnId = getIntent().getLongExtra("key_id", -1);
        from = getIntent().getStringExtra("from");
        playIndex = getIntent().getIntExtra("index", 0);
        beginTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        new ScrollHelper(recyclerView).start(this);
        setTitle("专栏详情");
        findViewById(R.id.columnBottomLayout).setOnClickListener(this);
        like = (TextView) findViewById(R.id.like);
        collection = (TextView) findViewById(R.id.collection);
        findViewById(R.id.share).setOnClickListener(this);
        collection.setOnClickListener(this);
        like.setOnClickListener(this);
        commonInput = (CommonInputLayoutWithEmoji) findViewById(R.id.commonInput);
        commonInput.bindEditText();
        // The subject id is read when the comment is sent, so a comment goes to the video selected
        // at that moment.
        commonInput.setInputListener(content -> ActionPresenter.comment(ColumnProfileActivity.this, 12, getSubjectId(), 0, content));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadMore() {
        loadComment(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment event) {
        if (event != null) {
            // Ignores comments for any other video, including any sent while getSubjectId returns
            // -1 and momentId does not match.
            if(event.getMomentId() != getSubjectId()) {
                return;
            }
            commentCount++;
            if (currentColumn != null) {
                currentColumn.setCommentCount(commentCount);
                headCell.setJoinCount(CountFormat.format(currentColumn.getCommentCount()));
            }
            // Position 2 is just below the header and comment title cells, so the newest comment
            // shows first.
            adapter.insertModel(2, new CommentItemCell(this, event, 12));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
        // Unregisters from EventBus in onDestroy to match the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalPlayer.getInstance().isPlaying(this) && GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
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
}

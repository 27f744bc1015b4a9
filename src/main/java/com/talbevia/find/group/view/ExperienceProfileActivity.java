/*
 * Shows an experience with its paged comments. start caches the Experience under "experience" plus
 * its id, so initData can show a head cell at once, then fetches the latest copy in the background
 * and refreshes or inserts the head when it arrives. Comments load page by page through
 * loadComment, with a BlankCell closing the list once nothing remains, and comments published
 * while the page is open arrive over EventBus and raise the head's count. The bottom bar opens the
 * comment composer, and the shared player follows the page's pause, resume, back key and
 * destruction.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.ExperienceHeadCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Experience;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExperienceProfileActivity extends BaseListActivity {

    /**
     * Set only once the background fetch succeeds; until then the comment bar skips its analytics
     * event.
     */
    public Experience currentExperience;
    /**
     * From the "key_id" extra, -1 if missing; used for the cache key, both requests, the composer
     * and event filtering.
     */
    public volatile long experienceId;
    /**
     * Null until either the cached copy or the fetched one is shown.
     */
    public ExperienceHeadCell headCell;
    /**
     * One shared instance, so removeModel can find and drop it before each new page is appended.
     */
    public BlankCell blankCell = new BlankCell();
    public String from;
    public long beginTime;

    public static void start(Context context, Experience experience) {
        // Caching first lets the detail page draw the head before its own fetch returns.
        DataCache.put("experience" + experience.getId(), experience);
        start(context, experience.getId());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_comment;
    }

    @Override
    public void initData() {
        Experience experience = (Experience) DataCache.get("experience" + experienceId);
        if (experience != null) {
            headCell = new ExperienceHeadCell(getThis(), experience);
            adapter.insertModel(0, headCell);
        }
        // Runs alongside loadComment rather than before it, so the head and the first comment page
        // may arrive in either order.
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... args) {
                return GroupApi.getInstance().getExperience(experienceId);
            }

            @Override
            public void onTaskSuccess(Object data) {
                Experience exp = (Experience) data;
                currentExperience = exp;
                ShenceEvent.expDetail(ExperienceProfileActivity.this, exp);
                // Reusing the cached head keeps it at position 0 and only rebinds it; inserting
                // again would put two heads at the top.
                if (headCell != null) {
                    headCell.setMoment(exp);
                    adapter.notifyModelChanged(headCell);
                } else {
                    headCell = new ExperienceHeadCell(getThis(), exp);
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
                        .getComments(10, experienceId, pageNum, pageSize, remain);
            }

            @Override
            public void onTaskSuccess(Object data) {
                List<Comment> comments = (List<Comment>) data;
                // Removed first so the blank cell never appears twice or between comments: with 8
                // comments loaded and remain false, the list gets the 8 cells followed by the
                // blank.
                adapter.removeModel(blankCell);
                List list = new ArrayList(comments.size());
                for (Comment comment : comments) {
                    list.add(new CommentItemCell(getThis(), comment, 10));
                }
                if (!remain.get()) {
                    list.add(blankCell);
                }
                // Tells the adapter whether another page exists, in step with the blank cell added
                // above.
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
        // The composer opens even before the experience has loaded; only the analytics event needs
        // currentExperience.
        editComment.setOnClickListener(v -> {
            if (currentExperience != null) {
                DQEvent.eventComment(ExperienceProfileActivity.this, currentExperience.getId(),
                        currentExperience.getExperienceName(), currentExperience.getIsBest(),
                        false, "经验", currentExperience.getUser());
            }
            // Passes the same 10 used for the getComments request and the comment cells.
            PublishCommentActivity.start(ExperienceProfileActivity.this, experienceId, 10);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are set when the base class does its own
        // setup.
        experienceId = getIntent().getLongExtra("key_id", -1L);
        from = getIntent().getStringExtra("from");
        beginTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        new ScrollHelper(recyclerView).start(this);
        setTitle("经验详情");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also tells the shared player that this page is being destroyed.
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public void onLoadMore() {
        loadComment(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) {
            return;
        }
        // Comments for other experiences are ignored; a matching one bumps the head count when a
        // head exists and goes in at position 1, just below the head.
        if (comment.getMomentId() != experienceId) {
            return;
        }
        if (headCell != null) {
            headCell.plusCommentCount();
        }

        adapter.insertModel(1, new CommentItemCell(this, comment, 10));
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
        // it the page stays open, otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance()
                .isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the caller's page name as "from"; a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, ExperienceProfileActivity.class);
        intent.putExtra("from", ViewUtils.getPageName(context));
        intent.putExtra("key_id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

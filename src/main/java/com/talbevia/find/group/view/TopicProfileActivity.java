/*
 * Shows one topic: a header with banner, title, description and counts, above a paged RecyclerView
 * whose items TopicPresenter loads into a CellAdapter. launch stores the Daily in DataCache under
 * "daily" plus the id and passes only the id; onCreate binds the cached topic, asks the presenter
 * for the first page and starts a TopicProfileTask, and showDaily lets code outside the instance
 * rebind the header. The LoadMoreView methods let the presenter show or hide the footer, and
 * playback in GlobalPlayer is paused, resumed and released with the lifecycle.
 */
package com.talbevia.find.group.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Daily;
import com.talbevia.framework.ui.LoadMoreRecyclerView;

import com.talbevia.framework.base.BaseToolbarActivity;
import core.app.base.activity.LoadMoreView;
import app.core.AppInitializer;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.ListDividerDecoration;
import app.util.DensityUtils;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import core.app.main.common.helper.PageHelper;
import com.talbevia.find.common.widget.BaseDQVideoView;
import com.talbevia.find.common.player.ScrollHelper;
import core.app.main.group.presenter.TopicPresenter;
import core.app.main.group.ui.TopicProfileTask;
import app.image.ImageLoader;
import app.log.Logger;
import background.worker.TaskRunner;

public class TopicProfileActivity extends BaseToolbarActivity implements LoadMoreView {

    public ImageView coverView;
    public TextView titleView;
    public TextView statsView;
    public TextView contentView;
    public View topicBar;
    public LoadMoreRecyclerView recyclerView;
    public TopicPresenter presenter;
    public int dailyId;
    public PageHelper pageHelper;

    // Accessors used by the background task.
    public static int getDailyId(TopicProfileActivity activity) {
        return activity.dailyId;
    }

    public static void showDaily(TopicProfileActivity activity, Daily daily) {
        activity.bindDaily(daily);
    }

    /**
     * Nothing happens when the top activity is already a TopicProfileActivity, so one topic page
     * cannot open another. Otherwise for id 7 the topic is cached under "daily7" and key_id=7 is
     * sent.
     */
    public static void launch(Context context, Daily daily) {
        if (AppInitializer.topActivity instanceof TopicProfileActivity) {
            return;
        }
        int dailyId = daily.getId();
        String cacheKey = "daily" + dailyId;
        DataCache.cache.put(cacheKey, daily);
        Intent intent = new Intent(context, TopicProfileActivity.class);
        intent.putExtra("key_id", dailyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_topic_profile);
        ((TextView) findViewById(R.id.toolbar_title)).setText("话题详情");
        // -1 when the extra is missing; it is passed on to the presenter and cache lookup
        // unchanged.
        dailyId = getIntent().getIntExtra("key_id", -1);
        coverView = findViewById(R.id.cover);
        titleView = findViewById(R.id.username);
        statsView = findViewById(R.id.join_count);
        contentView = findViewById(R.id.content);
        LinearLayout topicContainer = findViewById(R.id.layout_topic);
        recyclerView = findViewById(R.id.recyclerview);
        topicBar = findViewById(R.id.layout_topic_bar);
        topicBar.setVisibility(View.GONE);
        int space = DensityUtils.dp2px(10.0F);
        // Rows are separated by a 10dp divider in the app divider colour.
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(this, 0, space,
                getResources().getColor(R.color.application_divider_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        CellAdapter adapter = new CellAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The lambda reads the presenter field when it fires, not when it is created, so the
        // assignment a few lines below is in place by then.
        recyclerView.setOnLoadMoreListener(() -> {
            Logger.debug("adventure-main", "loadmore", null);
            presenter.load(false, dailyId);
        });
        new ScrollHelper(recyclerView).start(getContext());
        presenter = new TopicPresenter(this, adapter);
        // true requests the first page; load-more requests use false.
        presenter.load(true, dailyId);
        TaskRunner.execute(2, getTaskTag(), new TopicProfileTask(this));
        // Uses the same key format as launch; bindDaily ignores null, so without a cached topic
        // the header stays empty.
        Daily daily = (Daily) DataCache.get("daily" + dailyId);
        bindDaily(daily);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards teardown when creation stopped before the presenter was built.
        TopicPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.destroy();
        }
        GlobalPlayer.player.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first while it plays; default handling runs only if the player
        // does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalPlayer.player.isPlaying(this)) {
                if (GlobalPlayer.player.onKeyDown(this, keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller is looked up by this activity and is null when no video is active.
        BaseDQVideoView controller = GlobalPlayer.player.videoMap.get(this);
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseDQVideoView controller = GlobalPlayer.player.videoMap.get(this);
        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    public void initPresenter() {
        // The page helper is set up before the base presenter initialisation runs.
        pageHelper = new PageHelper(this);
        pageHelper.setup(true);
        super.initPresenter();
    }

    @Override
    public void showLoadMore() {
        recyclerView.showLoadMoreView();
    }

    @Override
    public void hideLoadMore() {
        recyclerView.hideLoadMoreView();
    }

    /**
     * Returns the activity itself, the Context passed to ScrollHelper.start.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @SuppressLint("SetTextI18n")
    public final void bindDaily(Daily daily) {
        if (daily != null) {
            ImageLoader.with(daily.getBanner()).
                    into(this, coverView, null);
            titleView.setText(daily.getTitle());
            contentView.setText(daily.getDescription());
            statsView.setText(daily.getTotalCountStr() + "   " + daily.getMomentCount() + "条动态");
        }
    }
}

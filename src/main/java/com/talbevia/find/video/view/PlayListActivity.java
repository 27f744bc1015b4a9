/*
 * Plays moments as a vertically paged video list. The moment from the intent is shown first;
 * loadMoments then fetches more pages in the background, per user when userId is positive or
 * otherwise by that moment. It appends them to the adapter, or replaces the list on
 * pull-to-refresh. currentIndex follows the selected page and lets the orientation sensor, back
 * key, more menu and comment events reach the visible fragment.
 */
package com.talbevia.find.video.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.dialog.MomentActionDialog;
import com.talbevia.find.common.widget.VerticalViewPager;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.video.adapter.VideoViewPagerAdapter;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.prefs.PrefsStore;
import app.orientation.OrientationSensor;
import app.util2.KeepScreenOn;
import app.log.Logger;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListActivity extends BaseToolbarActivity {

    /**
     * Static, so every instance shares it; it is reported and then cleared on refresh and in
     * onDestroy.
     */
    public static Set<Long> playedIds = new HashSet<>();
    public VideoViewPagerAdapter<VideoPlayItemFragment> mAdapter;
    public AtomicBoolean remain = new AtomicBoolean(false);
    /**
     * The next page to request; it advances only when a load returns items.
     */
    public int pageNum = 0;
    public int pageSize = 20;
    /**
     * Seeded with the intent's moment and handed to the adapter; several methods index it by
     * currentIndex.
     */
    public List<Moment> videoLists = new ArrayList<>();
    public int currentIndex;
    public VideoCommentController commentController;
    /**
     * Allows only one load at a time; onTaskFinish resets it.
     */
    public boolean loadingMore;
    /**
     * Defaults to -1 when the intent does not carry it.
     */
    public long userId;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Set<Long> expoMomentIds = new HashSet<>();
    public OrientationSensor sensorOrientation;

    public long originMomentId;
    public View guideLayout;

    /**
     * Reports each moment id only once per activity, so swiping back to a video sends no second
     * event.
     */
    private void expoClick(final Moment moment) {
        if (!expoMomentIds.contains(moment.getId())) {
            expoMomentIds.add(moment.getId());

            ShenceEvent.momentClick(this, moment);
        }
    }

    private void initVideoList() {
        VerticalViewPager mViewPager = (VerticalViewPager) findViewById(R.id.vp_video_play);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Set first because setRefreshLayout and the lookup below both read it.
                currentIndex = i;

                setRefreshLayout();

                Moment m = videoLists.get(currentIndex);
                expoClick(m);

                Logger.d("common-player",
                        "VideoPlayItemFragment onPageSelected: %d", i);
                // prefetch the next page when close to the end
                if (i >= videoLists.size() - 3) {
                    // With 20 moments loaded, selecting index 17 or later (17 >= 20 - 3) starts a
                    // load; repeat calls are dropped while one is running.
                    loadMoments(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Without an intent moment the list starts empty and originMomentId stays 0.
        Moment moment = (Moment) getIntent().getSerializableExtra("data");
        if (moment != null) {
            videoLists.add(moment);

            originMomentId = moment.getId();
        }
        mAdapter = new VideoViewPagerAdapter<>(getSupportFragmentManager(),
                videoLists);
        mViewPager.setAdapter(mAdapter);

        loadMoments(false);
    }

    private void loadMoments(final boolean refresh) {

        // Drops the call while a load is in flight, so fast paging never sends a second request.
        if (loadingMore) {
            return;
        }

        loadingMore = true;

        int startPage = pageNum;
        if (refresh) {
            // A refresh queries page 0. pageNum changes only when a page arrives.
            startPage = 0;
        }
        // For example, pageNum 3 with refresh queries page 0, and success then sets pageNum to 1.
        final int page = startPage;


        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                List<Moment> l0;

                // A positive userId queries that user's moments; both branches send
                // originMomentId.
                if (userId > 0) {


                    l0 = GroupApi.getInstance().getMomentsByUserIds(userId, originMomentId, page, pageSize, null);
                } else {

                    l0 = GroupApi.getInstance().getMomentsByMomentId(originMomentId, page, pageSize, null);
                }
                return l0;
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<Moment> items = (List<Moment>) result;

                swipeRefreshLayout.setRefreshing(false);
                // Null or empty results leave pageNum unchanged, so the next call retries the same
                // page.
                if (items == null || items.size() == 0) {
                    return;
                }

                pageNum = page + 1;

                List<Moment> temp = new ArrayList<>(items.size());
                for (Moment m : items) {
                    // Moments without a video URL are dropped, so fewer items than were returned
                    // may be added while pageNum still advances.
                    if (!TextUtils.isEmpty(m.getVideoUrl())) {
                        temp.add(m);
                    }

                }
                if (refresh) {
                    // The played ids are reported and cleared before the list is replaced, and the
                    // new first item gets its click event here.
                    ShenceEvent.eventVideoPlayRefresh(playedIds);
                    playedIds.clear();
                    mAdapter.refreshList(temp);

                    if (temp.size() > 0) {
                        Moment m = temp.get(0);
                        expoClick(m);
                    }

                } else {
                    mAdapter.addLastItems(temp);
                }
            }

            @Override
            public void onTaskFinish() {
                super.onTaskFinish();

                // Reset once the task finishes so that later scrolls or refreshes can load again.
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    public void addCommentToAdapter(int position, Comment comment) {
        commentController.addCommentToAdapter(position, comment);
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commentController = new VideoCommentController();

        // A failure here is only logged, so the screen still opens.
        try {
            KeepScreenOn.getInstance().keepScreenOn(this);
        } catch (Exception e) {
            Logger.e("VideoRecordAndEditActivity", e);
        }

        setContentView(R.layout.activity_player_list);

        findViewById(R.id.back).setOnClickListener(o -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(o);
        });
        findViewById(R.id.more).setOnClickListener(o -> {
            onMoreClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(o);
        });

        // Read before initVideoList because its first load picks the query by this value.
        userId = getIntent().getLongExtra("userId", -1);

        initVideoList();

        commentController.initView(this);


        showGuideLayout();
        // Unregistered in onDestroy; Comment events arrive on the main thread.
        EventBus.getDefault().register(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> loadMoments(true));

        // Called only after the lookup above, because it needs the layout.
        setRefreshLayout();

        sensorOrientation = new OrientationSensor(this, rotation -> {
            // Only an index within the adapter's count reaches a fragment.
            if (currentIndex < mAdapter.getCount()) {
                VideoPlayItemFragment fragment = (VideoPlayItemFragment) mAdapter.getCurrentFragment(currentIndex);
                if (fragment != null) {
                    fragment.change(rotation);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Reports the played ids with the id of the moment on screen, then clears the static set
        // whatever the index.
        if (currentIndex < videoLists.size()) {
            Moment m = videoLists.get(currentIndex);
            ShenceEvent.eventVideoPlayReturn(playedIds, m.getId());
        }
        playedIds.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The visible fragment gets the back key first; if it consumes it, the activity stops
        // there.
        if (currentIndex < mAdapter.getCount()) {
            VideoPlayItemFragment fragment = (VideoPlayItemFragment) mAdapter.getCurrentFragment(currentIndex);
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with enable in onResume, so no orientation updates arrive while the activity is
        // paused.
        sensorOrientation.orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();

        sensorOrientation.orientationListener.enable();
    }

    private void onMoreClick() {
        Moment moment = videoLists.get(currentIndex);

        MomentActionDialog dialog = new MomentActionDialog(this);
        dialog.show(moment, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {

        // Exceptions while forwarding are caught and ignored, and the comment is then dropped.
        try {
            VideoPlayItemFragment fragment = mAdapter.getIndexFragment(currentIndex);
            if (fragment != null) {
                fragment.onCommentReceive(comment);
            }
        } catch (Exception e) {
        }
    }


    public void showComments(Moment moment) {
        commentController.showComments(moment);
    }

    @Override
    public void onBackPressed() {
        // The comment controller consumes the back press first when it can.
        if (commentController.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    private void setRefreshLayout() {

        // Pull-to-refresh works only on the first item.
        if (currentIndex == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void showGuideLayout() {
        // The flag is written before the guide is shown, so it appears on the first opening only,
        // even if never tapped.
        boolean show = PrefsStore.getBoolean("guide_play_detail", false);
        if (show) {
            return;
        }

        PrefsStore.putBoolean("guide_play_detail", true);
        // Inflated once; later calls reuse guideLayout.
        if (guideLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.guideLayout);
            guideLayout = viewStub.inflate();
        }
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.setOnClickListener(v -> {
            guideLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}

/*
 * Shows one activity topic: its cover, name, visit and join counts, description, a row of prize
 * images and two tabs of topic posts. onCreate binds the views and starts a background load of the
 * topic head. Only when that load succeeds is currentTopic set and refreshTopicHead called, which
 * fills the header, installs the tabs and builds the prize row. Until then currentTopic is null,
 * and the join and rule handlers check for that before using it. The global player follows the
 * activity's pause, resume and destroy and is also destroyed on every tab switch, and the back key
 * goes to it first while it plays.
 */
package com.talbevia.find.topic.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.ProfileToolBarHelper;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.TopicHead;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.UserSession;
import app.core.Dimens;
import app.image.ImageLoader;
import app.tabs.PageVisitTracker;
import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityTopicProfileActivity extends BaseScrollTabGroupActivity implements View.OnClickListener {

    /**
     * Null until the load started in initData succeeds, and replaced on each successful load.
     */
    public TopicHead currentTopic;

    public ImageView cover;
    public TextView topicName;
    public TextView topicContent, joinCountView;
    public View prizeLayout;
    public LinearLayout prizeContainer;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityTopicProfileActivity.class);
        // CLEAR_TOP reuses an existing instance in the back stack. NEW_TASK is added for
        // non-Activity contexts such as the application context, because Android requires it when
        // an activity is started from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initToolbar() {
        // The helper is created and set up before super.initToolbar, so the base toolbar setup
        // runs after it.
        profileToolbarHelper = new ProfileToolBarHelper(this);
        profileToolbarHelper.onCreate(false);
        super.initToolbar();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_activitytopic_profile;
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        // No tabs exist at creation. refreshTopicHead installs them with replaceTabs once the
        // topic has loaded, because each tab needs the topic id.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.icon_activitytopic_back);
        prizeLayout = findViewById(R.id.prizeLayout);
        prizeContainer = findViewById(R.id.prizeContainer);
        cover = findViewById(R.id.topicCover);
        findViewById(R.id.topicShare).setOnClickListener(this);
        topicName = findViewById(R.id.topicName);
        topicContent = findViewById(R.id.topicContent);
        joinCountView = findViewById(R.id.joinCount);
        findViewById(R.id.topicProfileMore).setOnClickListener(this);
        findViewById(R.id.activitytopicJoin).setOnClickListener(this);
        // initData runs asynchronously, so the header views are still unfilled when onCreate
        // returns.
        initData();
        TextView tv = findViewById(R.id.toolbar_title);
        tv.setText("活动详情");
    }

    public ProfileToolBarHelper profileToolbarHelper;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the global player is playing for this activity, the back key is offered to it
        // first. The base handling runs only if the player does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalPlayer.getInstance().isPlaying(this)) {
                if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTabChanged(int i, BaseFragment2 fragment2) {
        super.onTabChanged(i, fragment2);
        // Switching tabs tears down any playback this activity owns.
        GlobalPlayer.getInstance().onDestroy(this);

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
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
    }

    private void initData() {
        // Fetches the topic head on a worker through TaskRunner. The success callback stores the
        // result and refreshes the header; no failure handling is overridden here.
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] params) {
                return TopicApi.getInstance().getTopicHead();
            }

            @Override
            public void onTaskSuccess(Object obj) {
                TopicHead topicHead = (TopicHead) obj;
                currentTopic = topicHead;
                refreshTopicHead();
            }
        });
    }

    private void refreshPrizeLayout() {
        // gifts is parsed as a JSON array of objects, and each object is read for its "image"
        // field.
        String gifts = currentTopic.getGifts();
        try {
            prizeContainer.removeAllViews();
            // Any exception, such as unparsable gifts, hides the whole prize row. Items added
            // before the failure stay in the container but are not visible.
            prizeLayout.setVisibility(View.VISIBLE);
            // Fits three items across the screen: width = (screen width - 2 * cellPadding - 3 *
            // itemInnerPadding) / 3, and height is 10 dp more. With a 1080 px screen, cellPadding
            // 30 and itemInnerPadding 15, each item is (1080 - 60 - 45) / 3 = 325 px wide.
            int width = (DensityUtils.getScreenWidth() - (Dimens.cellPadding * 2) - Dimens.itemInnerPadding * 3) / 3;
            int height = width + DensityUtils.dpToPx(10.0F);
            JSONArray jsonArray = new JSONArray(gifts);
            for (int i = 0; i < jsonArray.length(); i++) {
                String path = jsonArray.getJSONObject(i).optString("image");
                View view = LayoutInflater.from(this).inflate(R.layout.layout_prize_item, null);
                ImageView imageView = view.findViewById(R.id.prizeCover);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // Only the first item gets a left margin and only the last gets a right margin,
                // which pads both ends of the row; a single item gets both.
                if (i == 0) {
                    layoutParams.leftMargin = Dimens.itemInnerPadding;
                } else {
                    layoutParams.leftMargin = 0;
                }
                ImageLoader loader = ImageLoader.forUrl(path);
                loader.setPadding(Dimens.cornerCard, Dimens.cornerCard, Dimens.cornerCard, Dimens.cornerCard);
                loader.into(this, imageView, null);
                if (i == jsonArray.length() - 1) {
                    layoutParams.rightMargin = Dimens.itemInnerPadding;
                }
                prizeContainer.addView(view, layoutParams);
            }
        } catch (Exception e) {
            prizeLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshTopicHead() {
        Bundle bundle = new Bundle();
        long id = currentTopic.getId();
        bundle.putLong("topicId", id);
        // Both tabs share one Bundle carrying topicId, so the rank and latest fragments load the
        // same topic. setCurrentTab(0) then selects the rank tab.
        List<TabInfo> list = new ArrayList<>(2);
        TabInfo tabInfo1 = new TabInfo("排行", TopicRankFragment.class, bundle, false);
        TabInfo tabInfo2 = new TabInfo("最新", TopicLatestFragment.class, bundle, false);
        list.add(tabInfo1);
        list.add(tabInfo2);
        replaceTabs(list);
        setCurrentTab(0);
        topicName.setText(currentTopic.getName());
        ImageLoader coverLoader = ImageLoader.forUrl(currentTopic.getImgUrl());
        coverLoader.setPadding(Dimens.cornerCover, Dimens.cornerCover, Dimens.cornerCover, Dimens.cornerCover);
        coverLoader.into(this, cover, null);
        // The visit and participation counts are joined into one line of text.
        joinCountView.setText(currentTopic.getVisits()+"人浏览 · "+ currentTopic.getParticipate()+"人参与");
        topicContent.setText(currentTopic.getContent());
        refreshPrizeLayout();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch, including the early return, ends in exactly one trackViewOnClick call for
        // the clicked view.
        if (v.getId() == R.id.topicProfileMore) {
            showRuleLayout();
        } else if (v.getId() == R.id.activitytopicJoin) {
            // Joining is refused when checkLogin returns true or the topic has not loaded yet.
            // Otherwise analytics events are recorded and the publish screen opens with this
            // topic's id.
            if (ExceptionProcessor.checkLogin("发布内容") || currentTopic == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DQEvent.eventCreate(PageVisitTracker.getPageKey(this));
            DQEvent.eventSelectContentType("动态");
            PublishTopicMomentActivity.start(this, currentTopic.getId());
        }
        else if(v.getId()==R.id.topicShare){
            // Shares with a bundled image and a mini program path that carries the current user id
            // as invitBy, and passes currentTopic into the ShareContent.
            Bitmap bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_activitytopic_share);
            ShareUtils.share(this, new ShareContent("纪念无定式，唯旅行的回忆不变，晒分享赢旅行机票","","pages/activity/activity?invitBy="+ UserSession.instance.userId,currentTopic),bitmap);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reveals the rule overlay with the topic's rule text in a scrollable TextView, and does
     * nothing before the topic loads.
     */
    private void showRuleLayout() {
        if (currentTopic == null) {
            return;
        }
        final View view = findViewById(R.id.activityTopicRuleLayout);
        // The overlay's own click listener is this activity. onClick has no branch for its id, so
        // taps on the overlay are only tracked and do not reach the views beneath it.
        view.setOnClickListener(this);
        view.setVisibility(View.VISIBLE);
        TextView contentView = view.findViewById(R.id.ruleContent);
        contentView.setText(currentTopic.getRule());
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // ruleGoto closes the overlay, switches to the first tab and scrolls that tab's list back
        // to the top.
        view.findViewById(R.id.ruleGoto).setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            setCurrentTab(0);
            getCurrentFragment().scrollToTop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.ruleClose).setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}

/*
 * Hosts the app's three bottom tabs and a publish menu, and sends each incoming intent to a tab or
 * a goto action. onCreate and onNewIntent both read the tab index extra, show that fragment and
 * pass the intent to handleGoto, which runs a JSON goto payload and may open the publish menu.
 * currentTabIndex, publishView and publishLayout are shared by the lifecycle callbacks,
 * onTabChanged and the click listeners. The publish button is shown only while a MainTabFragment
 * is current. EventBus registration in onCreate is undone in onDestroy, and GlobalPlayer is told
 * about pause, resume, destroy, tab changes and back keys.
 */
package com.talbevia.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.dialog.GuideThemeDialog;
import com.talbevia.find.common.dialog.PrivacyDialog;
import com.talbevia.find.common.event.BubbleCountEvent;
import com.talbevia.find.common.event.BubbleReadEvent;
import com.talbevia.find.discovery.view.ExperienceTabFragment;
import com.talbevia.find.group.view.PublishExperienceActivity;
import com.talbevia.find.group.view.PublishMomentActivity;
import com.talbevia.find.main.view.MainTabFragment;
import com.talbevia.find.main.view.MyInfoFragment;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseTabGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.base.presenter.BaseFragment;
import app.core.base.presenter.BaseFragment2;
import app.prefs.PrefsStore;
import app.tabs.PageVisitTracker;
import app.login.UserSession;
import app.log.Logger;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainTabActivity extends BaseTabGroupActivity {
    /**
     * Intent extra keys; KEY_TAB_INDEX and KEY_PUBLISH are read by onCreate, onNewIntent and
     * handleGoto.
     */
    public static final String KEY_TAB_INDEX = "key_tab";
    public static final String KEY_PUBLISH = "key_publish";
    public static final String KEY_TAB_SUBINDEX = "key_sub_tab";


    /**
     * TAB_MAIN is the fallback index in onCreate when the intent carries no tab extra.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_GROUP = 0;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MYINFO = 2;

    public static final int TAB_QA = 0;

    /**
     * Index into tabInfos of the shown tab. It is set from intents and by onTabChanged, and it is
     * kept as the fallback when a new intent has no tab extra.
     */
    public int currentTabIndex;

    /**
     * Overlay holding the three content-type buttons. showPublish toggles it and closePublish
     * hides it.
     */
    public View publishLayout;

    /**
     * Floating publish button, made visible or hidden by showOrHidePublishView.
     */
    public ImageView publishView;


    /**
     * Array order fixes the tab indices: 0 is MainTabFragment, 1 is ExperienceTabFragment and 2 is
     * MyInfoFragment. Each entry is bound to its tab view id, and only the last passes the extra
     * true flag.
     */
    public BaseTabGroupActivity.TabInfo[] tabInfos = new BaseTabGroupActivity.TabInfo[]{
            new BaseTabGroupActivity.TabInfo(MainTabFragment.class, R.id.main_tab1),
            new BaseTabGroupActivity.TabInfo(ExperienceTabFragment.class, R.id.main_tab2),
            new BaseTabGroupActivity.TabInfo(MyInfoFragment.class, R.id.main_tab5, true)};

    /**
     * Time of the last back press that did not exit; compared against the 1500 ms window in
     * onBackPressed.
     */
    public long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        currentTabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, TAB_MAIN);
        showFragment(currentTabIndex);

        setTitle("首页");

        publishView = findViewById(R.id.main_publish);
        ShenceUtils.setViewID(publishView, "发布内容");
        // The menu opens only when checkLogin returns false, but the click is tracked either way.
        publishView.setOnClickListener(view -> {
            if (!ExceptionProcessor.checkLogin("发布内容")) {
                DQEvent.eventCreate(PageVisitTracker.getPageKey(this));
                showPublish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Unregistered in onDestroy, so onMessageEvent gets bubble counts only between these two
        // calls.
        EventBus.getDefault().register(this);

        publishLayout = findViewById(R.id.layout_publish);
        // Tapping the overlay background closes the menu.
        publishLayout.setOnClickListener(view -> {
            closePublish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Each content-type button logs its choice, starts the matching publish screen and closes
        // the menu, so the menu is hidden on return.
        findViewById(R.id.publish_moment).setOnClickListener(view -> {
            DQEvent.eventSelectContentType("动态");
            PublishMomentActivity.start(this);
            closePublish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.publish_question).setOnClickListener(view -> {
            DQEvent.eventSelectContentType("问答");
            PublishQuestionActivity2.start(this, null, null);
            closePublish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.publish_experience).setOnClickListener(view -> {
            DQEvent.eventSelectContentType("经验");
            PublishExperienceActivity.start(this);
            closePublish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Runs last because showPublish inside handleGoto needs publishLayout to be already
        // assigned.
        handleGoto(getIntent());
    }

    /**
     * Works as a toggle: tapping the publish button while the menu is visible closes it.
     */
    private void showPublish() {
        if (publishLayout.getVisibility() == View.VISIBLE) {
            closePublish();
        } else {
            publishLayout.setVisibility(View.VISIBLE);
        }
    }

    private void closePublish() {
        publishLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GlobalPlayer.getInstance().onDestroy(this);
    }

    /**
     * Delivered on the main thread because updateTotalBubble changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BubbleCountEvent event) {
        updateTotalBubble(event.total);
    }

    /**
     * Positive totals show the badge, with the text capped at 99+: 5 shows "5" and 150 shows
     * "99+". Zero or negative hides it.
     */
    private void updateTotalBubble(int total) {
        TextView tv = findViewById(R.id.bubble);
        if (total > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(total > 99 ? "99+" : String.valueOf(total));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public TabInfo[] getTabs() {
        return tabInfos;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, a missing tab extra keeps the current tab instead of resetting to
        // TAB_MAIN.
        currentTabIndex = intent.getIntExtra(KEY_TAB_INDEX, currentTabIndex);
        showFragment(currentTabIndex);

        handleGoto(intent);
    }

    /**
     * The payload comes from the URI's data query parameter when the intent has a URI, and from
     * the goto extra otherwise. It must be a JSON object whose clickType string parses as an int,
     * e.g. {"clickType":"3","params":"x"} calls GotoExecutor.execute(this, 3, "x").
     */
    private void handleGoto(Intent intent) {
        try {
            Uri uri = intent.getData();
            String gotoUrl;
            if (uri != null) {
                gotoUrl = uri.getQueryParameter("data");
            } else {
                gotoUrl = intent.getStringExtra("goto");
            }
            if (!TextUtils.isEmpty(gotoUrl)) {
                JSONObject json = new JSONObject(gotoUrl);
                GotoExecutor.execute(this, Integer.parseInt(json.getString("clickType")), json.optString("params"));
            }

            // Checked after the goto, so it is skipped whenever parsing above threw.
            if (intent.getBooleanExtra(KEY_PUBLISH, false)) {
                showPublish();
            }

        } catch (Exception e) {
            // Malformed JSON or a non-numeric clickType is logged rather than thrown out of the
            // lifecycle callback.
            Logger.error("jpush", e);
        }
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

        MyApplication application = (MyApplication) getApplication();
        // BubbleReadEvent(3) is posted only once more than 10000 ms have passed since
        // MyApplication.onCreate set beginLaunchTime, so resumes in the first 10 seconds skip it.
        if (System.currentTimeMillis() - application.beginLaunchTime > (10 * 1000)) {
            EventBus.getDefault().post(new BubbleReadEvent(3));
        }

        // Shown on each resume to a logged-in user for as long as the privacyShow preference stays
        // false.
        if (UserSession.instance.isLoggedIn() && !PrefsStore.getBoolean("privacyShow", false)) {
            showDialog(new PrivacyDialog(this));
        }

        GuideThemeDialog.tryShow(this);

        // Re-applied on every resume, so the button matches whichever fragment is current when the
        // activity returns.
        showOrHidePublishView(getCurrentFragment());
    }

    @Override
    public void onTabChanged(final int id, BaseFragment2 fragment) {

        // Playback is torn down on every tab switch, before the index is updated.
        GlobalPlayer.getInstance().onDestroy(this);

        currentTabIndex = id;

        showOrHidePublishView(fragment);
    }

    private void showOrHidePublishView(BaseFragment fragment) {
        // Leaves the visibility untouched when the fragment or publishView is null.
        if (fragment != null && publishView != null) {
            if (fragment instanceof MainTabFragment) {
                publishView.setVisibility(View.VISIBLE);
            } else {
                publishView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment sees the back press first; if it consumes the press, the exit logic
        // is skipped.
        if (currentFragment != null && currentFragment.isCreated()) {
            if (currentFragment.onBackPressed()) {
                return;
            }
        }
        // Double press to exit: presses at 0 and 1200 ms exit. With presses at 0 and 2000 ms, the
        // second only resets the timer and shows the hint again.
        if (System.currentTimeMillis() - lastClickTime < 1500) {
            super.onBackPressed();
        } else {
            lastClickTime = System.currentTimeMillis();
            Toaster.showWhenForeground("再按一次退出");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to GlobalPlayer only while it is playing. If the player declines, the
        // normal key handling runs, which reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance().isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

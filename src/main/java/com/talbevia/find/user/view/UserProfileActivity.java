/*
 * Shows one user's profile page with a header, follow and ask buttons, and a tab group of that
 * user's content. start() passes the uid in the "key_id" extra, and onCreate reads it and binds
 * the header views. initData then loads the ProfileUser on a background task. When the load
 * succeeds, the user is stored in currentUser, the header is filled, three tabs are installed in
 * an order that depends on the user type, and a follow prompt may be shown. Clicks that arrive
 * while currentUser is still null are only tracked. Lifecycle, back-key and tab-change events are
 * forwarded to GlobalPlayer for this activity.
 */
package com.talbevia.find.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.thirdparty.shence.LogHelper;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.user.view.fragment.UserExperienceFragment;
import com.talbevia.find.user.view.fragment.UserMomentFragment;
import com.talbevia.find.user.view.fragment.UserQAListFragment;
import com.talbevia.find.video.view.PlayListActivity;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.ProfileUser;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.AppInitializer;
import app.login.UserSession;
import app.toast.Toaster;
import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页
 */
public class UserProfileActivity extends BaseScrollTabGroupActivity implements View.OnClickListener {

    public AvatarView avatarView;
    public TextView username;
    public TextView profession;
    public TextView acceptedRate;
    public TextView fansCount;
    public TextView follow;
    /**
     * Mirrors follow in the collapsed top bar; initTooBar makes it visible only once the app bar
     * has scrolled past its threshold.
     */
    public TextView topBarFollow;
    public TextView des;
    public TextView label;
    public View askLayout;
    /**
     * Uid of the profile shown, read from the "key_id" extra; -1 means the extra was missing.
     */
    public long userId;
    /**
     * Stays null until the profile load succeeds; refreshUserProfile and onClick check it before
     * using it.
     */
    public ProfileUser currentUser;

    /**
     * Opens the profile with no source value passed on to LogHelper.appendIntent.
     */
    public static void start(Context context, long userId) {
        start(context, userId, null);
    }

    /**
     * Uid of the last profile requested through start(). A repeat open of the page already on top
     * is detected from that page's own userId.
     */
    public static long currentViewUid;

    /**
     * Ignores the request when the activity on top is already a profile page for the same uid.
     * Otherwise it records the uid, builds the intent with the uid under "key_id", attaches the
     * source through LogHelper and starts the activity.
     */
    public static void start(Context context, long toUid, String from) {
        // 当前正在打开这一个页面，忽略重复打开的请求
        if(AppInitializer.topActivity instanceof UserProfileActivity
                && ((UserProfileActivity) AppInitializer.topActivity).userId == toUid) {
            return;
        }
        // Set only after the duplicate check passes, so an ignored request leaves the previous uid
        // in place.
        currentViewUid = toUid;
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("key_id", toUid);
        // With CLEAR_TOP, if a UserProfileActivity is already in the task, the activities above it
        // are closed and the intent is delivered to that instance rather than stacking a new page
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogHelper.appendIntent(context, intent, from, -1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The uid is read before super.onCreate; -1 is the default returned when the extra is
        // absent.
        userId = getIntent().getLongExtra("key_id", -1);
        if(userId == -1) {
            Toaster.showWhenForeground("无效参数");
            finish();
        }
        super.onCreate(savedInstanceState);
        this.avatarView = findViewById(R.id.avatarView);
        this.username = findViewById(R.id.username);
        this.profession = findViewById(R.id.profession);
        this.acceptedRate = findViewById(R.id.acceptedRate);
        this.fansCount = findViewById(R.id.fansCount);
        this.follow = findViewById(R.id.follow);
        this.topBarFollow = findViewById(R.id.topBarFollow);
        this.des = findViewById(R.id.des);
        this.label = findViewById(R.id.label);
        this.askLayout = findViewById(R.id.askLayout);
        // Only the ask entry gets its listener here. follow and topBarFollow get theirs in
        // refreshUserProfile, after the profile has loaded.
        this.askLayout.setOnClickListener(this);
        // The load is asynchronous, but the title can be set at once because isMyProfile needs
        // only userId, not the loaded user.
        initData();

        if(isMyProfile()) {
            setTitle("预览个人");
        } else {
            setTitle("个人主页");
        }
        initTooBar();
    }

    /**
     * No tabs are given at creation; onTaskSuccess supplies them later through replaceTabs once
     * the user type is known.
     */
    @Override
    public List<? extends TabSpec> onLoadTabs() {
        return null;
    }

    private void initData() {
        // executeTask runs getProfileUser off the UI thread with the uid as a decimal string, and
        // onTaskSuccess receives that result.
        TaskRunner.execute(2, Integer.valueOf(getTaskTag()), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) {
                return UserApi.getInstance().getProfileUser(String.valueOf(userId));
            }

            @Override
            public void onTaskSuccess(Object o) {
                ProfileUser user = (ProfileUser) o;
                currentUser = user;

                ShenceEvent.logPageView(UserProfileActivity.this, null, null);
                refreshUserProfile();

                // All three tabs share one Bundle carrying the uid as a long under "userId". Pro
                // users see 回答, 动态, 经验 in that order; everyone else sees 动态, 经验, 回答.
                List tabInfoList = new ArrayList<>(3);
                final Bundle args = new Bundle();
                args.putLong("userId", userId);
                if(AvatarView.isPro(user.getUserType())) {  // 如果是牛人
                    tabInfoList.add(new TabInfo("回答", UserQAListFragment.class, args, false));
                    tabInfoList.add(new TabInfo("动态", UserMomentFragment.class, args, false));
                    tabInfoList.add(new TabInfo("经验", UserExperienceFragment.class, args, false));
                } else {
                    tabInfoList.add(new TabInfo("动态", UserMomentFragment.class, args, false));
                    tabInfoList.add(new TabInfo("经验", UserExperienceFragment.class, args, false));
                    tabInfoList.add(new TabInfo("回答", UserQAListFragment.class, args, false));
                }
                replaceTabs(tabInfoList);
                // Selects the first tab: answers for a pro user, moments for anyone else.
                setCurrentTab(0);
                // Runs last because it reads currentUser, which was set at the top of this
                // callback.
                showFollowDialog();
            }
        });
    }

    /**
     * The listener keeps its own collapsed flag, so it only touches topBarFollow when the offset
     * crosses the 120 dp threshold. For example, if dpToPx gives 360 px, an offset of -400
     * collapses the bar and shows the button, while -300 keeps it hidden.
     */
    private void initTooBar() {
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            public int scrollThreshold = DensityUtils.dpToPx(120.0F);
            public boolean collapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int currentOffset) {
                // The offset is zero or negative as the bar scrolls up, so its absolute value is
                // compared with the threshold.
                boolean newCollapsed = Math.abs(currentOffset) > scrollThreshold;
                if(newCollapsed == collapsed) {
                    return;
                }
                collapsed = newCollapsed;
                if(collapsed) {
                    topBarFollow.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the top bar layout.
                    topBarFollow.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private boolean isMyProfile() {
        // Compares the numeric uid as a decimal string with the session's userId string;
        // TextUtils.equals returns false when the session id is null.
        return TextUtils.equals(String.valueOf(this.userId), UserSession.instance.userId);
    }

    /**
     * 刷新用户信息
     */
    @SuppressLint("SetTextI18n")
    private void refreshUserProfile() {
        // Returns early so that a refresh before the load succeeds leaves the header untouched.
        if(currentUser == null) {
            return;
        }
        avatarView.setUser(currentUser.convertNestUser());
        this.username.setText(currentUser.getNickName());
        if(TextUtils.isEmpty(currentUser.getProfessions())) {
            profession.setVisibility(View.GONE);
        } else {
            profession.setText(currentUser.getProfessions());
            profession.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(this.currentUser.getAcceptedRate())) {
            acceptedRate.setVisibility(View.GONE);
        } else {
            acceptedRate.setVisibility(View.VISIBLE);
            // Shown only when the rate is non-empty. For example, a rate of "90%" and 12 answers
            // gives "采纳率 90% · 累积作答 12次".
            acceptedRate.setText(new StringBuilder("采纳率 ")
                    .append(this.currentUser.getAcceptedRate())
                    .append(" · 累积作答 ")
                    .append(this.currentUser.getAnswerCount())
                    .append("次")
                    .toString());
        }
        fansCount.setText(new StringBuilder("粉丝 ").append(this.currentUser.getFansCount()).toString());
        if(!TextUtils.isEmpty(this.currentUser.getDiscription())) {
            des.setVisibility(View.VISIBLE);
            des.setText(this.currentUser.getDiscription());
        } else {
            des.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.currentUser.getLabel())) {
            label.setVisibility(View.VISIBLE);
            // Each comma becomes a spaced bar, so "a,b,c" displays as "a | b | c".
            label.setText(this.currentUser.getLabel().replaceAll(",", " | "));
        } else {
            label.setVisibility(View.GONE);
        }

        // There are three states, and both buttons are always kept in the same one: on your own
        // profile they become an edit entry, with isLike 1 they show as selected and followed,
        // otherwise they offer to follow.
        if(isMyProfile()) {
            follow.setSelected(false);
            follow.setText("编辑资料");
            topBarFollow.setSelected(false);
            topBarFollow.setText("编辑资料");
        } else if(this.currentUser.getIsLike() == 1) {
            follow.setSelected(true);
            follow.setText(R.string.followed);
            topBarFollow.setSelected(true);
            topBarFollow.setText(R.string.followed);
        } else {
            follow.setSelected(false);
            follow.setText("+ 关注");
            topBarFollow.setSelected(false);
            topBarFollow.setText("+ 关注");
        }

        // The ask entry is only visible for users whose type AvatarView.isPro accepts.
        if(AvatarView.isPro(currentUser.getUserType())) {
            askLayout.setVisibility(View.VISIBLE);
        } else {
            askLayout.setVisibility(View.GONE);
        }
        // Set on every refresh; each call replaces the previous listener on these views.
        follow.setOnClickListener(this);
        topBarFollow.setOnClickListener(this);
    }

    /**
     * Prompts only when the profile belongs to someone else, is not yet followed, and the page was
     * opened from PlayListActivity, as reported by getFrom().
     */
    private void showFollowDialog() {
        if(isMyProfile() || currentUser.getIsLike() == 1) {
            return;
        }
        if(!TextUtils.equals(getFrom(), PlayListActivity.class.getName())) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("关注我，可以及时看到我的最新 视频哦～")
                .setPositiveButton("关注", (dialog, which) -> {
                    // 关注
                    ActionPresenter.follow(UserProfileActivity.this, follow, topBarFollow, currentUser, fansCount, true);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("取消", null)
                .create();
        // The positive button calls ActionPresenter.follow with true as its last argument, whereas
        // the follow buttons in onClick pass false.
        showDialog(alertDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is told about resume, pause and destroy for this activity so it can follow
        // the page's lifecycle.
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_profile;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This early exit still records the click, so every path through onClick ends in
        // trackViewOnClick.
        if(ExceptionProcessor.checkLogin() || this.currentUser == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.follow:
            case R.id.topBarFollow:
                // On your own profile both follow buttons open EditProfileActivity; on anyone
                // else's they toggle the follow through ActionPresenter.
                if(isMyProfile()) {
                    // 编辑资料
                    startActivity(new Intent(this, EditProfileActivity.class));
                } else {
                    // 关注
                    ActionPresenter.follow(UserProfileActivity.this, follow, topBarFollow, currentUser, fansCount, false);
                }
                break;
            case R.id.askLayout:
                ShenceEvent.eventElementClick(this, "个人主页", "向他提问", -1);
                // The question is addressed to the loaded user's id as a string, with null as the
                // second argument.
                PublishQuestionActivity2.start(this, null, String.valueOf(currentUser.getId()));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the player only while it is playing for this activity. If the
        // player consumes it the page stays; otherwise normal back handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance().isPlaying(this)) {
            boolean consume = GlobalPlayer.getInstance().onKeyDown(this, keyCode, event);
            if(consume) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabChanged(int index, BaseFragment2 fragment) {
        super.onTabChanged(index, fragment);
        // Destroys this page's playback on every tab switch, so video started in one tab does not
        // keep playing in another.
        GlobalPlayer.getInstance().onDestroy(this);
    }
}

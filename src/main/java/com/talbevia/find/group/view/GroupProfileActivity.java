/*
 * Shows one group's profile: a header with cover, name, announcement, join count, join button and
 * a strip of topic cards, above five tabbed pages that each receive the group id. launch stores
 * the Group in DataCache under "group" plus the id and passes only the id in the intent. onCreate
 * reads that id, binds the cached group if there is one, and starts a GroupProfileTask on
 * TaskRunner; the static helpers let code outside the instance read the id, replace the group
 * field and rebind the header. Playback held in GlobalPlayer for this activity is paused, resumed
 * and released with the lifecycle and with tab data changes. RecommendChangeEvent posts on the
 * EventBus show or hide single topic labels.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.framework.domain.Daily;
import com.talbevia.framework.domain.Group;

import app.login.UserSession;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import core.app.base.activity.TabPage;
import app.tabs.TabSpec;
import app.tabs.TabInfo;
import app.core.Dimens;
import app.util.DensityUtils;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import core.app.main.common.dialog.GroupJoinedDialog;
import core.app.main.common.event.RecommendChangeEvent;
import core.app.main.common.helper.PageHelper;
import com.talbevia.find.common.widget.BaseDQVideoView;
import core.app.main.group.presenter.GroupActions;
import core.app.main.group.ui.GroupProfileTask;
import core.app.main.group.ui.tab.GroupAllFragment;
import core.app.main.group.ui.tab.GroupExperienceFragment;
import core.app.main.group.ui.tab.GroupQuestionFragment;
import core.app.main.group.ui.tab.GroupRecommendFragment;
import core.app.main.group.ui.tab.GroupVideoFragment;
import app.image.ImageLoader;
import background.worker.TaskRunner;
import app.toast.Toaster;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupProfileActivity extends BaseScrollTabGroupActivity {

    /**
     * Both recommendation views are set to GONE at the end of every bindGroupData call.
     */
    public View recommendContain;
    public View recommendBar;
    public TextView joinButton;
    public LinearLayout topicContainer;
    /**
     * Taken from the "key_id" extra at the very start of onCreate, before super.onCreate runs; -1
     * means the extra was missing.
     */
    public int groupId;
    public TextView announcementView;
    public TextView joinCountView;
    public TextView nameView;
    public ImageView coverView;
    /**
     * Null until a cached group is found or setGroup is called. bindGroupData dereferences it
     * without a check, while onClick skips every action that needs it when it is null.
     */
    public Group group;
    public PageHelper pageHelper;

    // Accessors used by the background tasks.
    public static int getGroupId(GroupProfileActivity activity) {
        return activity.groupId;
    }

    public static Group getGroup(GroupProfileActivity activity) {
        return activity.group;
    }

    /**
     * Returns the group it was given, so a caller can store and use it in one expression.
     */
    public static Group setGroup(GroupProfileActivity activity, Group group) {
        activity.group = group;
        return group;
    }

    /**
     * Rebinds the whole header from the group field, so the field must be non-null first.
     */
    public static void updateGroupViews(GroupProfileActivity activity) {
        activity.bindGroupData();
    }

    /**
     * The full Group goes into the shared cache so the new screen can draw its header in onCreate
     * without waiting; for id 42 the key is "group42" and the extra is key_id=42. CLEAR_TOP drops
     * activities above an existing instance, and NEW_TASK is required by Android when starting
     * from a Context that is not an Activity.
     */
    public static void launch(Context context, Group group) {
        int groupId = group.getId();
        String cacheKey = "group" + groupId;
        DataCache.cache.put(cacheKey, group);
        Intent intent = new Intent(context, GroupProfileActivity.class);
        intent.putExtra("key_id", groupId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_profile;
    }

    @Override
    public void initPresenter() {
        // The page helper is created and set up before the base class initialises its presenter.
        pageHelper = new PageHelper(this);
        pageHelper.setup(true);
        super.initPresenter();
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        // One Bundle is shared by all five tabs; each fragment finds the group id under "groupId".
        // The list order fixes tab indices, so index 0 is the recommend page that onCreate
        // selects.
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        return Arrays.asList(new TabInfo("推荐", GroupRecommendFragment.class, bundle, false),
                new TabInfo("全部", GroupAllFragment.class, bundle, false),
                new TabInfo("问答", GroupQuestionFragment.class, bundle, false),
                new TabInfo("经验", GroupExperienceFragment.class, bundle, false),
                new TabInfo("视频", GroupVideoFragment.class, bundle, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing id shows a toast and asks the activity to finish.
        groupId = getIntent().getIntExtra("key_id", -1);
        if (groupId == -1) {
            Toaster.show("无效参数");
            finish();
        }
        super.onCreate(savedInstanceState);
        LinearLayout recommendView = findViewById(R.id.layout_recommend_group);
        topicContainer = findViewById(R.id.layout_topic);
        coverView = findViewById(R.id.cover);
        // Tapping the cover opens the group's intro screen for the same id.
        coverView.setOnClickListener(v -> GroupIntroActivity.start(this, groupId));
        nameView = findViewById(R.id.username);
        joinCountView = findViewById(R.id.join_count);
        joinButton = findViewById(R.id.join);
        announcementView = findViewById(R.id.announcement);
        recommendBar = findViewById(R.id.layout_recommend_bar);
        recommendContain = findViewById(R.id.layout_recommend_contain);
        // The key format must match the one launch writes, or the cached group is never found.
        String cacheKey = "group" + groupId;
        group = (Group) DataCache.get(cacheKey);
        // Without a cached group the header is left unbound here.
        if (group != null) {
            bindGroupData();
        }
        // The task gets this activity and is tagged with getTaskTag().
        TaskRunner.execute(2, getTaskTag(), new GroupProfileTask(this));
        ((TextView) findViewById(R.id.toolbar_title)).setText("圈子详情");
        // Registration is matched by unregister in onDestroy; event handlers run only while
        // registered.
        EventBus.getDefault().register(this);
        setCurrentTab(0);
    }

    /**
     * Fills the header from group, then rebuilds the topic strip. removeAllViews runs before
     * inflating, so a second bind replaces the cards instead of adding duplicates. When there are
     * no dailies the strip is only hidden and any old cards stay inside it.
     */
    public final void bindGroupData() {
        ImageLoader coverLoader = ImageLoader.with(group.getCover());
        int radius = Dimens.cornerRadius;
        coverLoader.corners(radius, radius, radius, radius);
        coverLoader.into(this, coverView, null);
        nameView.setText(group.getName());
        String announcement = group.getAnnouncement();
        if (TextUtils.isEmpty(announcement)) {
            announcementView.setVisibility(View.GONE);
        } else {
            announcementView.setText(announcement);
            announcementView.setVisibility(View.VISIBLE);
        }
        joinCountView.setText(group.getJoinCountStr());
        // The button carries the group id as its tag for code that receives the button, such as
        // GroupActions.join and the joined dialog.
        joinButton.setTag(group.getId());
        // Selected state and label both follow isJoined, so a rebind after joining or leaving
        // updates the button.
        if (group.isJoined()) {
            joinButton.setSelected(true);
            joinButton.setText(R.string.joined);
        } else {
            joinButton.setSelected(false);
            joinButton.setText(R.string.join);
        }
        Daily[] dailies = group.getGroupDailies();
        if (dailies != null && dailies.length > 0) {
            topicContainer.removeAllViews();
            topicContainer.setVisibility(View.VISIBLE);
            // Each card is four fifths of the screen width: on a 1080px wide screen that is 864px,
            // with a 10dp left margin.
            int topicWidth = DensityUtils.getScreenWidth() * 4 / 5;
            int margin = DensityUtils.dp2px(10.0F);
            for (Daily daily : dailies) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_group_detail_topic, null);
                ImageView coverView = view.findViewById(R.id.cover);
                TextView userView = view.findViewById(R.id.username);
                TextView contentView = view.findViewById(R.id.content);
                TextView statsView = view.findViewById(R.id.join_count);
                TextView labelView = view.findViewById(R.id.recommend_label);
                // The daily id is placed on the label, not on the card, so onMessageEvent finds
                // and toggles only the label.
                labelView.setTag(daily.getId());
                // The label is shown only when getOnLine() returns 1.
                if (daily.getOnLine() == 1) {
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
                ImageLoader bannerLoader = ImageLoader.with(daily.getBanner());
                int bannerRadius = Dimens.cornerRadius;
                bannerLoader.corners(bannerRadius, bannerRadius, bannerRadius, bannerRadius);
                bannerLoader.into(this, coverView, null);
                userView.setText(daily.getTitle());
                contentView.setText(daily.getDescription());
                statsView.setText(daily.getTotalCountStr());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(topicWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = margin;
                view.setLayoutParams(layoutParams);
                topicContainer.addView(view);
                // Each click handler captures its own daily, so a card opens its own topic.
                view.setOnClickListener(v -> TopicProfileActivity.launch(this, daily));
            }
        } else {
            topicContainer.setVisibility(View.GONE);
        }
        recommendContain.setVisibility(View.GONE);
        recommendBar.setVisibility(View.GONE);
    }

    /**
     * Releases this activity's player entry and stops event delivery after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.player.onDestroy(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first while it plays; only if the player consumes the key is
        // default back handling skipped.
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
        // videoMap is keyed by activity; the lookup is null when this screen has no active video,
        // and then nothing is paused.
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

    /**
     * Any tab data change, whatever the action, releases this activity's playback.
     */
    @Override
    public void onDataChanged(int action, TabPage data) {
        GlobalPlayer.player.onDestroy(this);
    }

    /**
     * Runs on the main thread because it changes view visibility. It finds the label tagged with
     * the event id; action 2 hides it, any other action shows it, and an id not on screen is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendChangeEvent messageEvent) {
        View view = topicContainer.findViewWithTag(messageEvent.id);
        if (view != null) {
            if (messageEvent.action == 2) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Actions that use group do nothing until it is loaded.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_more:
                TopicListActivity.launch(this, groupId);
                break;

            case R.id.share:
                // The shared link is a path carrying the current user id as invitBy and this
                // groupId; Locale.US keeps the %d digits in ASCII.
                if (group != null) {
                    GroupActions.logShare(group.getId(), "圈子", "圈子", group.getUser());
                    ShareContent shareContent = new ShareContent(app.core.UserSession.getNickName() +
                            "邀请你加入#" + group.getName(),
                            group.getDescription(), String.format(Locale.US,
                            "/pages/group-detail/group-detail?invitBy=%s&groupId=%d",
                            UserSession.current.userId, groupId));
                    ShareUtils.share(this, shareContent, group.getCover(), false, 0);
                }
                break;

            case R.id.publish:
                if (group != null) {
                    PublishMomentActivity.start(this, groupId, group.getName());
                }
                break;

            case R.id.join:
                if (group == null) {
                    return;
                }
                // A joined group opens a dialog for the button; an unjoined one starts the join
                // through GroupActions with the button passed along.
                if (group.isJoined()) {
                    new GroupJoinedDialog(this)
                            .show(group, joinButton);
                } else {
                    GroupActions.join(group, joinButton, true);
                }
                break;

            case R.id.calendar:
                if (group != null) {
                    GroupCalendarActivity.start(this, group);
                }
                break;
            case R.id.recommend_more:
                startActivity(new Intent(this, GroupListActivity.class));
                break;
            default:
                break;
        }
    }
}

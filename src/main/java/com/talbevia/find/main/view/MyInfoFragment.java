/*
 * Shows the logged-in user's header and counts and opens the user's own screens. initViews binds
 * each entry through bindEntry, which gates its click on ExceptionProcessor.checkLogin. Each time
 * the tab resumes for a logged-in user, loadMyInfo and loadUnreadCount run in the background.
 * Their results come back through refreshHeader and through a BubbleCountEvent that onMessageEvent
 * writes onto the message entry. Tasks are tagged with this fragment's hashCode, and onDestroy
 * cancels them and ends the EventBus registration.
 */
package com.talbevia.find.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.domain.MyUserInfo;
import com.talbevia.find.common.domain.UserExtEntity;
import com.talbevia.find.common.event.BubbleCountEvent;
import com.talbevia.find.user.view.EditProfileActivity;
import com.talbevia.find.user.view.FlowerGotoActivity;
import com.talbevia.find.user.view.MyCollectionActivity;
import com.talbevia.find.user.view.MyFollowTabActivity;
import com.talbevia.find.user.view.MyInviteActivity;
import com.talbevia.find.user.view.MyLikeActivity;
import com.talbevia.find.user.view.MyMessageActivity;
import com.talbevia.find.user.view.MyTabActivity;
import com.talbevia.framework.domain.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.base.presenter.BaseFragment2;
import app.image.ImageLoader;
import app.login.UserSession;
import background.worker.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab of MainTabActivity: the user's own header from UserApi.getMyInfo and the entries
 * to the user's own screens. Every entry asks a guest to log in first.
 */
public class MyInfoFragment extends BaseFragment2 {

    /**
     * Passed to ExceptionProcessor.checkLogin as the source of a login prompt.
     */
    public static final String FROM = "我的";

    public MyUserInfo userInfo;

    public ImageView avatarView;
    public TextView nameView, sloganView, followView, fansView, flowerCountView, messageView;

    /**
     * Loads the unread message and notification counts and posts their sum as BubbleCountEvent,
     * which MainTabActivity shows as the badge of this tab.
     */
    public static void loadUnreadCount(Object tag) {
        // tag lets the caller cancel the load with TaskRunner.cancel; this fragment and
        // MainTabFragment each pass their own hashCode.
        TaskRunner.execute(2, tag, new TaskRunner.TaskCallback<Object, Void, int[]>() {
            @Override
            public int[] executeTask(Object... params) throws Exception {
                return UserApi.getInstance().getUnreadCount();
            }

            @Override
            public void onTaskSuccess(int[] counts) {
                // Example: 3 unread messages and 2 notifications post a total of 5.
                EventBus.getDefault().post(new BubbleCountEvent(counts[0] + counts[1]));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_myinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, not just its views, so events can arrive
        // before initViews; onMessageEvent checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every load tagged with this fragment's hashCode, both loadMyInfo and its own
        // loadUnreadCount calls.
        TaskRunner.cancel(hashCode());
    }

    @Override
    public void initViews(View rootView) {
        avatarView = findViewById(R.id.myinfo_avatar);
        nameView = findViewById(R.id.myinfo_name);
        sloganView = findViewById(R.id.myinfo_slogan);
        followView = findViewById(R.id.myinfo_follow);
        fansView = findViewById(R.id.myinfo_fans);
        flowerCountView = findViewById(R.id.myinfo_flower_count);
        messageView = findViewById(R.id.myinfo_message);

        // The header and the edit button lead to the same screen, as do the flower count and the
        // flower entry further down; follow and fans open MyFollowTabActivity at tab 0 and 1.
        bindEntry(R.id.myinfo_header, () -> startActivity(new Intent(getActivity(), EditProfileActivity.class)));
        bindEntry(R.id.myinfo_edit, () -> startActivity(new Intent(getActivity(), EditProfileActivity.class)));
        bindEntry(R.id.myinfo_follow, () -> MyFollowTabActivity.start(getActivity(), 0));
        bindEntry(R.id.myinfo_fans, () -> MyFollowTabActivity.start(getActivity(), 1));
        bindEntry(R.id.myinfo_flower_count, () -> startActivity(new Intent(getActivity(), FlowerGotoActivity.class)));
        bindEntry(R.id.myinfo_publish, () -> MyTabActivity.start(getActivity(), 0));
        bindEntry(R.id.myinfo_collection, () -> startActivity(new Intent(getActivity(), MyCollectionActivity.class)));
        bindEntry(R.id.myinfo_like, () -> startActivity(new Intent(getActivity(), MyLikeActivity.class)));
        bindEntry(R.id.myinfo_message, () -> startActivity(new Intent(getActivity(), MyMessageActivity.class)));
        bindEntry(R.id.myinfo_flower, () -> startActivity(new Intent(getActivity(), FlowerGotoActivity.class)));
        bindEntry(R.id.myinfo_invite, () -> startActivity(new Intent(getActivity(), MyInviteActivity.class)));
    }

    /** A click opens the entry's screen, or the login dialog for a guest. */
    private void bindEntry(int id, Runnable open) {
        findViewById(id).setOnClickListener(v -> {
            // open runs only when checkLogin returns false; a guest's click brings up the login
            // prompt instead.
            if (!ExceptionProcessor.checkLogin(FROM)) {
                open.run();
            }
            // The click is tracked whether or not the screen opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // A guest reaching this tab (e.g. through a goto) is asked to log in.
        ExceptionProcessor.checkLogin(FROM);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Counts change on other screens, so they are read again each time the tab shows.
        if (UserSession.getInstance().isLoggedIn()) {
            // Guests load nothing, so the header keeps its layout defaults.
            loadMyInfo();
            loadUnreadCount(hashCode());
        }
    }

    private void loadMyInfo() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Void, MyUserInfo>() {
            @Override
            public MyUserInfo executeTask(Object... params) {
                return UserApi.getInstance().getMyInfo();
            }

            @Override
            public void onTaskSuccess(MyUserInfo result) {
                userInfo = result;
                // The freshly loaded user also becomes the app-wide current user.
                app.core.AppInitializer.currentUser = result.getUser();
                refreshHeader();
            }
        });
    }

    public void refreshHeader() {
        // Skips when no info has loaded yet or the fragment's views are not created.
        if (userInfo == null || !isCreated()) {
            return;
        }
        User user = userInfo.getUser();
        if (user != null) {
            nameView.setText(user.getNickName());
            sloganView.setText(user.getSlogan());
            ImageLoader imageLoader = ImageLoader.forUrl(user.getAvatarUrl());
            // circleCrop is set before load so the avatar is drawn round.
            imageLoader.circleCrop = true;
            imageLoader.load(this, avatarView);
        }
        UserExtEntity ext = userInfo.getUserExtEntity();
        if (ext != null) {
            // Each count is shown after its label, e.g. "粉丝 12".
            followView.setText("关注 " + ext.focusCount);
            fansView.setText("粉丝 " + ext.fansCount);
            flowerCountView.setText("红花 " + ext.flowerCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BubbleCountEvent event) {
        if (messageView != null) {
            // Example: a total of 5 shows "我的消息 (5)"; 0 shows the label alone.
            messageView.setText(event.total > 0 ? "我的消息 (" + event.total + ")" : "我的消息");
        }
    }
}

/*
 * Publishes a moment, either plain, with a preset theme, or into a group given by id and name.
 * onCreate keeps the group id and shows the group name as title when one is given. api publishes
 * through GroupApi with the current link and theme, then for a group also records a check-in with
 * the new moment's id. handleResult reports any flowers and closes the screen.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.view.BasePublishActivity;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.Theme;

import java.util.List;

import org.json.JSONException;

public class PublishMomentActivity extends BasePublishActivity<Moment> {

    /** The group (circle) the moment goes into, 0 for none; passed as "key_id". */
    public int groupId;

    public static void start(Activity activity) {
        start(activity,null);
    }
    /**
     * A null theme adds no extra; no group id is passed either, so it reads as 0 and no check-in
     * happens.
     */
    public static void start(Activity activity,Theme theme) {
        Intent intent = new Intent(activity, PublishMomentActivity.class);
        if(theme!=null){
            intent.putExtra("theme",theme);
        }
        activity.startActivity(intent);
    }

    /**
     * Publishes into a group; the moment counts as the day's check-in there.
     */
    public static void start(Activity activity, int groupId, String groupName) {
        Intent intent = new Intent(activity, PublishMomentActivity.class);
        // Stored as an int extra to match getIntExtra in onCreate; a missing extra, or one of
        // another type, reads as 0.
        intent.putExtra("key_id", groupId);
        intent.putExtra("groupName", groupName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.publish_moment);
        groupId = getIntent().getIntExtra("key_id", 0);
        String groupName = getIntent().getStringExtra("groupName");
        // A missing groupName keeps the default title set just above.
        if (groupName != null) {
            setTitle(groupName);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the base screen's reward layout, which moments do not use.
        publishRewardLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_publish_moment;
    }

    @Override
    public Moment api(String content, List<String> urls, String cover, String videoPath) throws ApiException,HttpStatusException, JSONException {
        // The moment is created first and its id used for the check-in; if clockGroup throws, the
        // moment stays published while api still fails.
        Moment moment = GroupApi.getInstance().publishMoment(type, content, urls, cover, currentLink, selectTheme, videoPath);
        if (groupId > 0) {
            GroupApi.getInstance().clockGroup(groupId, moment.getId());
            moment.groupId = groupId;
        }
        return moment;

    }

    @Override
    public boolean handleResult(Moment result) {
        // As in PublishExperienceActivity, a positive flowerCount shows the count in a toast view,
        // otherwise a plain success toast.
        int flower = result.flowerCount;
        if(flower>0){
            ToastUtils.showToastView(R.drawable.icon_success_tip, "发布成功", flower);
        }else{
            Toaster.showWhenForeground("发布成功");
        }
        finish();
        return true;
    }

    @Override
    public String getContentType() {
        return "动态";
    }

    @Override
    public int getSendBtnRes() {
        return R.drawable.publish_moment_selector;
    }

    @Override
    public void onEmojiAdd(String emoji) {
        // edit_moment is the only text field here, so emojis always go to it regardless of focus.
        edit_moment.append(emoji);
    }

}

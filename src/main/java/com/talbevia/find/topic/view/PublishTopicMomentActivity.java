/*
 * Specializes the shared publish screen for posting a moment into one topic. The base activity
 * drives the form and calls back into these overrides for the layout, options, validation, upload
 * call and result. The topic id arrives as an intent extra and is forwarded both as the event id
 * and to TopicApi.publishTopicFeed. After a successful publish, a non-cancelable dialog stays up
 * until confirm is pressed, which finishes the activity.
 */
package com.talbevia.find.topic.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talbevia.find.R;
import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.view.BasePublishActivity;
import com.talbevia.framework.domain.TopicFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;

import java.util.List;

import org.json.JSONException;

public class PublishTopicMomentActivity extends BasePublishActivity<TopicFeed> {

    public long topicId;

    public static void start(Activity context, long topicId) {
        Intent intent = new Intent(context, PublishTopicMomentActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that topicId is already set if the base class calls
        // eventId() during its own onCreate. A missing extra gives -1.
        topicId = getIntent().getLongExtra("topicId", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getSendBtnRes() {
        return R.drawable.publish_moment_selector;
    }

    @Override
    public boolean isEvent() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_publish_moment;
    }

    @Override
    public boolean supportLink() {
        return false;
    }

    @Override
    public long eventId() {
        return topicId;
    }

    @Override
    public String getContentType() {
        return "动态";
    }

    @Override
    public void initView() {
        super.initView();
        // The reward and theme sections are hidden after the base setup has bound them.
        publishRewardLayout.setVisibility(View.GONE);
        publishThemeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEmojiAdd(String emoji) {
        edit_moment.append(emoji);
    }

    @Override
    public boolean checkParams() {
        // At least one image or video is required; an empty list shows a toast and blocks the
        // publish.
        if (imageLists.size() <= 0) {
            Toaster.showWhenForeground("请添加视频或图片");
            return false;
        }
        return true;
    }

    @Override
    public TopicFeed api(String content, List<String> list, String name, String groundJson) throws ApiException, HttpStatusException, JSONException {
        // type comes from the base class. content, the media list, name and groundJson are passed
        // through unchanged along with topicId.
        return TopicApi.getInstance().publishTopicFeed(topicId, type, content, list, name, groundJson);
    }

    @Override
    public boolean handleResult(TopicFeed result) {
        // Neither the back key nor an outside touch dismisses the dialog; only the confirm button
        // closes it and finishes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("分享给好友帮你投票，就有机会共同获得奖品哦～");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        showDialog(mAlertDialog);
        return true;
    }
}

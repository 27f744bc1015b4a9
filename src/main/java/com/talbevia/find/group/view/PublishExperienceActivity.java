/*
 * Publishes an experience post made of a required problem field (contentF), an optional second
 * field (contentS) and the body text in the inherited edit_moment. initView adds the two fields,
 * binds both to the emoji panel and hides the reward layout. checkParams stores the trimmed field
 * texts, which api later sends to publishExperience together with the body, urls, cover, selected
 * theme and video path it receives. handleResult shows a success toast and closes the screen, and
 * links are switched off.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.view.BasePublishActivity;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Theme;

import java.util.List;

import org.json.JSONException;

public class PublishExperienceActivity extends BasePublishActivity<Experience> {
    public EditText contentF, contentS;
    public String contentFStr,contentSStr;

    public static void start(Activity activity) {
        // A null theme adds no "theme" extra.
        start(activity,null);
    }

    public static void start(Activity activity, Theme theme) {
        Intent intent = new Intent(activity, PublishExperienceActivity.class);
        if(theme!=null){
            intent.putExtra("theme",theme);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.publish_experience);
    }


    @Override
    public void initView() {
        super.initView();

        contentF = (EditText) findViewById(R.id.contentF);
        contentS = (EditText) findViewById(R.id.contentS);

        // Both fields join the emoji panel; onEmojiAdd picks whichever has focus.
        emojiInputLayout.bindEditText(contentS);
        emojiInputLayout.bindEditText(contentF);

        publishRewardLayout.setVisibility(View.GONE);

        // Enables send only when contentF has text and the trimmed body is non-empty; contentF is
        // not trimmed here, so spaces alone enable the button and checkParams then refuses them.
        contentF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edit_moment.getText().toString().trim())) {
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setEnabled(false);
                }
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.activity_publish_experience;
    }



    @Override
    public String getContentType() {
        return "经验";
    }

    @Override
    public int getSendBtnRes() {
        return R.drawable.publish_exp_selector;
    }

    @Override
    public void onEmojiAdd(String emoji) {

        // Focus decides the target, checked body first, then problem, then the second field; with
        // none focused the emoji is dropped.
        if (edit_moment.hasFocus()) {
            edit_moment.append(emoji);
        } else if (contentF.hasFocus()) {
            contentF.append(emoji);
        } else if (contentS.hasFocus()) {
            contentS.append(emoji);
        }
    }

    @Override
    public boolean editReady() {
        // Only the problem field counts for readiness; the body is checked later in checkParams.
        return !TextUtils.isEmpty(contentF.getText().toString().trim());
    }

    @Override
    public Experience api(String content, List<String> urls, String cover, String videoPath) throws ApiException,HttpStatusException, JSONException {
        // contentFStr and contentSStr hold what the last checkParams call stored, not the fields'
        // current text.
        return GroupApi.getInstance().publishExperience(type, contentFStr, contentSStr, content, urls, cover, selectTheme, videoPath);
    }

    @Override
    public boolean handleResult(Experience result) {
        // A positive flowerCount shows a toast view with the count; zero or less gives a plain
        // success toast.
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
    public boolean checkParams() {
        // Stores both trimmed texts for api; contentS may stay empty, since only the problem and
        // then the body are required, checked in that order.
        contentFStr = contentF.getText().toString().trim();
        contentSStr = contentS.getText().toString().trim();
        if (TextUtils.isEmpty(contentFStr)) {
            Toaster.showWhenForeground("难题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edit_moment.getText().toString().trim())) {
            Toaster.showWhenForeground("经验不能为空");
            return false;
        }
        return true;
    }

    @Override
    public boolean supportLink() {
        // Links are off here, and api sends no link either.
        return  false;
    }
}

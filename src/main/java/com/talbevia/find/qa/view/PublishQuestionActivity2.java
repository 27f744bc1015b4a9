/*
 * Configures the shared publish screen for asking a question with pictures only and no link. start
 * opens it unless the login check stops it, passing an optional activity id and target user id.
 * Either id sets the reward to 50 with a tip, and both ids are sent with the question by api.
 * handleResult then shows either the reward dialog or a toast before closing.
 */
package com.talbevia.find.qa.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.dialog.RewardTipDialog;
import com.talbevia.find.common.view.BasePublishActivity;
import com.talbevia.framework.domain.Question;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;

import java.util.List;

import org.json.JSONException;

public class PublishQuestionActivity2 extends BasePublishActivity<Question> {

	public String activityId;
	public String toUserId;

	private void gotoProfileAndExit(final Question q) {
		finish();
	}

	public static void start(Context c, String id, String toUserId) {
		// A true result from checkLogin ends the call without opening the screen.
		if (ExceptionProcessor.checkLogin()) {
			return;
		}
		Intent i = new Intent(c, PublishQuestionActivity2.class);
		i.putExtra("activityId", id);
		i.putExtra("toUserId", toUserId);
		c.startActivity(i);
	}

	@Override
	public boolean onlyImage() {
		return true;
	}

	@Override
	public boolean supportLink() {
		return false;
	}

	@Override
	public void initView() {
		super.initView();
		// An activity id takes precedence over a target user, and each case gets its own tip. With
		// neither id set, the reward stays as the base screen set it.
		if (!TextUtils.isEmpty(activityId)) {
			publishRewardLayout.setDeadNumAndTip(50, "活动提问不可变更红花数量");
		} else if (!TextUtils.isEmpty(toUserId)) {
			publishRewardLayout.setDeadNumAndTip(50, "向大V提问不可变更红花数量");
		}
		edit_moment.setHint("你要问什么问题...");
		findViewById(R.id.rewardTopLine).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are set before super.onCreate, so initView, which checks them, already sees
		// them if it runs from there.
		activityId = getIntent().getStringExtra("activityId");
		toUserId = getIntent().getStringExtra("toUserId");
		super.onCreate(savedInstanceState);
		logMap.put("user_id_asked", toUserId);
		setTitle("发问题");
	}
	@Override
	public void onEmojiAdd(String mEmoji) {
		edit_moment.append(mEmoji);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_publish_moment;
	}

	@Override
	public Question api(String content, List<String> images, String linkUrl,
						   String linkTitle) throws ApiException, HttpStatusException, JSONException {
		return QuestionApi.getInstance().publishQuestion(type, publishRewardLayout.getFlowerCountNum(),
				content, images, linkUrl, activityId, toUserId, selectTheme, linkTitle);
	}

	@Override
	public boolean handleResult(final Question model) {
		int num = 0;
		try {
			num =  model.getFlowerCount();
		} catch (NumberFormatException ignored) {

		}
		// A positive flower count shows the reward dialog with the negated amount, so 50 becomes
		// -50, and the screen closes only when that dialog calls back. Otherwise a toast is shown
		// and the screen closes at once.
		if (num > 0) {
			RewardTipDialog dialog = new RewardTipDialog(this);
			dialog.show(-num, dialog1 -> {
				gotoProfileAndExit(model);
			});
		} else {
			Toaster.showWhenForeground("提问成功");
			gotoProfileAndExit(model);
		}
		return true;
	}

	@Override
	public int getSendBtnRes() {
		return R.drawable.publish_question_selector;
	}

	@Override
	public String getContentType() {
		return "问答";
	}
}

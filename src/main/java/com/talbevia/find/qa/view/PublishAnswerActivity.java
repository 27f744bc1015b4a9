/*
 * Lets the user write an answer or a reply to a question, attach pictures and send it. The static
 * start methods show a tip dialog until the first launch, then pass the question, the reply target
 * and the first-answer flag as intent extras, which onCreate reads back. Picked pictures gather in
 * imageLists. On send, a background task compresses them, uploads the files, posts the answer with
 * the upload result, then posts the new Answer on EventBus and closes the screen.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.dialog.AnswerTipDialog;
import com.talbevia.find.common.utils.CompressUtils;
import com.talbevia.find.common.widget.NineImageLayout2;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Answer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.ui.qa.listener.PublishAnswerDismissListener;
import app.core.StoragePaths;
import app.network.ApiException;
import app.prefs.PrefsStore;
import app.util.StringUtils;
import app.http.HttpStatusException;
import app.log.Logger;
import background.worker.TaskRunner;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PublishAnswerActivity extends BaseToolbarActivity {
	public EditText edit_moment;
	public NineImageLayout2 imageLayout;
	/**
	 * Set from the intent and cleared after the first successful send, so the first-answer toast
	 * shows at most once per screen.
	 */
	public boolean isFirstAnswer;
	/**
	 * Local paths of the chosen pictures in display order; the delete button's tag is an index
	 * into this list.
	 */
	public List<String> imageLists = new ArrayList<>();
	/**
	 * Mirrors imageLists.size(), which showImages resets; the add button uses it to limit how many
	 * more pictures the picker may return.
	 */
	public int alreadySelectdCount;
	public long questionId;
	public long answerId;
	public String nickName;
	public long parentAnswerId;
	public static final int REQUEST_PIC = 101;

	public static final String KEY_PARENT_ANSWER_ID = "key_p_answer_id";
	public static final String KEY_NICKNAME = "key_nickname";
	public static final String KEY_FIRST_ANSWER = "key_firstanswer";
	public static final String KEY_ANSWER_ID = "key_answer_id";

	public static void start(Context context, long questionId, boolean isFirstAnswer) {
		// Passing -1 for both ids keeps them out of the intent, so the screen answers the question
		// itself rather than replying to an answer.
		start(context, questionId, -1, -1, null, isFirstAnswer);
	}

	public static void start(Context context, long questionId, long commentId, long parentAnswerId, String nickName,
							 boolean isFirstAnswer) {
		// While the answerTiped flag is unset, the tip dialog is shown and all arguments go to its
		// dismiss listener. reallyStart sets the flag, so later calls open the screen directly.
		if (!PrefsStore.getBoolean("answerTiped", false))
			new AnswerTipDialog(context).show(
					new PublishAnswerDismissListener(context, questionId, commentId, parentAnswerId,
							nickName, isFirstAnswer)
			);
		else
			reallyStart(context, questionId, commentId, parentAnswerId, nickName, isFirstAnswer);
	}

	public static void reallyStart(Context context, long questionId, long commentId, long parentAnswerId,
									String nickName, boolean isFirstAnswer) {
		PrefsStore.putBoolean("answerTiped", true);
		Intent intent = new Intent(context, PublishAnswerActivity.class);
		intent.putExtra("key_id", questionId);
		intent.putExtra(KEY_FIRST_ANSWER, isFirstAnswer);
		// Ids of 0 or below are left out, so onCreate reads -1 for them, and the reply hint
		// appears only when an answer id is present.
		if (commentId > 0) {
			intent.putExtra(KEY_ANSWER_ID, commentId);
			intent.putExtra(KEY_NICKNAME, nickName);
		}
		if (parentAnswerId > 0) {
			intent.putExtra(KEY_PARENT_ANSWER_ID, parentAnswerId);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_answer);
		setTitle("回答");
		initView();
		questionId = getIntent().getLongExtra("key_id", -1);
		answerId = getIntent().getLongExtra(KEY_ANSWER_ID, -1);
		parentAnswerId = getIntent().getLongExtra(KEY_PARENT_ANSWER_ID, -1);
		nickName = getIntent().getStringExtra(KEY_NICKNAME);
		isFirstAnswer = getIntent().getBooleanExtra(KEY_FIRST_ANSWER, false);
		if (answerId > 0) {
			edit_moment.setHint(StringUtils.builder("回复").append(nickName).toString());
		}
	}

	private void initView() {
		edit_moment = findViewById(R.id.edit_moment);
		imageLayout = findViewById(R.id.imageLayout);
		imageLayout.setOnDeleteClickListener(v -> {
			// The tag holds the position of the tapped picture, and the int cast makes remove drop
			// it by index rather than by value.
			int index = (int) v.getTag();
			imageLists.remove(index);
			alreadySelectdCount--;
			showImages();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		imageLayout.setOnAddClickListener(v -> {
			// The picker is asked for at most the remaining slots. For example, with four pictures
			// chosen it may return five more.
			MultiPicActivity.launchMultiPic(PublishAnswerActivity.this,
					1, 9 - alreadySelectdCount, REQUEST_PIC);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		imageLayout.showImage(imageLists);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the picture request are used; the chosen paths arrive as a string list
		// under the data key and are appended after the existing ones.
		if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_PIC) {
			List<String> picList = data.getStringArrayListExtra("data");
			if (picList != null)
				imageLists.addAll(picList);
			showImages();
		}
	}

	private void showImages() {
		imageLayout.showImage(imageLists);
		// The text box gets nine lines when there are no pictures and shrinks to three when the
		// picture grid takes room.
		if (imageLists.size() == 0) {
			edit_moment.setLines(9);
		} else {
			edit_moment.setLines(3);
		}
		alreadySelectdCount = imageLists.size();
	}

	@SensorsDataInstrumented
	public void onClick(View v) {
		// Text that is empty or only whitespace blocks sending with a toast, even if pictures are
		// attached.
		if (v.getId() == R.id.send) {
			String content = edit_moment.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toaster.showWhenForeground("内容不能为空");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			DensityUtils.hideKeyboard(this);
			publishMoment(content);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void publishMoment(final String content) {
		TaskRunner.execute(2, hashCode(),
				new TaskRunner.TaskCallback() {

					@Override
					public Answer executeTask(Object[] objects) throws ApiException, HttpStatusException, JSONException {
						// 首先压缩图片
						List<File> imageFiles = new ArrayList<>();
						int i = 0;
						for (String s : imageLists) {
							Logger.log("tracelog", "compress begin ... %s", s);
							// Each compressed copy is written to the cache directory, named with
							// the current time plus the loop index, so two pictures compressed in
							// the same millisecond still get distinct files.
							File dest = new File(StoragePaths.getCacheDir(), System.currentTimeMillis() + "_" + i);
							CompressUtils.compressImage(s, dest.getAbsolutePath());
							imageFiles.add(dest);
							i++;
						}
						// Progress value 1 switches the dialog to the upload text and 2 to the
						// sending text, as handled in onProgressUpdate.
						publishProgress(new Integer[]{1});
						// The strings returned by the upload, not the local paths, are what
						// answerQuestion receives.
						List<String> images = SystemApi.getInstance().uploadFile(imageFiles);
						publishProgress(new Integer[]{2});
						return QuestionApi.getInstance()
								.answerQuestion(questionId, answerId, parentAnswerId, content, images);
					}

					@Override
					public void onPreTask() {
						super.onPreTask();
						// With no pictures the compress text is skipped, though the later progress
						// steps still open the dialog.
						if (imageLists.size() > 0)
							showProgress(null, "正在压缩...");
					}

					@Override
					public void onProgressUpdate(Object[] u) {
						if (((Integer[]) u)[0] == 1) {
							showProgress(null, "正在上传...");
						} else if (((Integer[]) u)[0] == 2) {
							showProgress(null, "正在发送...");
						}
					}

					@Override
					public void onTaskError(Exception e) {
						super.onTaskError(e);
						Toaster.showWhenForeground("操作失败，请重试");
					}

					@Override
					public void onTaskSuccess(Object o) {
						Answer answer = (Answer) o;
						if (isFirstAnswer) {
							isFirstAnswer = false;
							ToastUtils.showToastView(
									R.drawable.icon_firstanswer_success, "抢首答成功", 20);
						} else {
							ToastUtils.showToastView(
									R.drawable.icon_answer_success, "回答成功", 5);
						}
						// Posting the Answer lets subscribers such as
						// QuestionProfileActivity.onMessageEvent add it to their lists without
						// reloading; the screen then closes.
						EventBus.getDefault().post(answer);
						finish();
					}

					@Override
					public void onTaskFinish() {
						super.onTaskFinish();
						closeProgress();
					}

				});
	}
}

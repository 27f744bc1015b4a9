/*
 * Lets the user write a comment on a moment, or a reply to an earlier comment, with optional
 * pictures. The static starters put the moment id, subject type and, for replies, the comment id
 * and nickname into the intent, and onCreate reads them back. Picker results and deletions change
 * imageLists, and showImages derives type and the text box height from that list. A send click
 * with non-empty text runs publishMoment, which compresses and uploads any images, posts the
 * comment with the returned urls, broadcasts the Comment on EventBus and closes the screen.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.utils.CompressUtils;
import com.talbevia.find.common.widget.NineImageLayout2;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Comment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.StoragePaths;
import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PublishCommentActivity extends BaseToolbarActivity {
    public EditText edit_moment;
    public NineImageLayout2 imageLayout;

    public List<String> imageLists = new ArrayList<>();
    public int type = 0;
    public static final int REQUEST_PIC = 100;
    public int alreadySelectdCount;
    public long momentId;
    public String nickName;
    public long commentId;
    public int subjectType;
    public static final String KEY_COMMENT_ID = "key_comment_id";
    public static final String KEY_NICKNAME = "key_nickname";
    public static final String KEY_TYPE = "key_type";

    /**
     * Returns without launching when ExceptionProcessor.checkLogin() is true; otherwise opens a
     * top-level comment, since commentId -1 fails the positive-id check in both the other starter
     * and onCreate.
     */
    public static void start(Context context, long momentId, int subjectType) {
        if ((ExceptionProcessor.checkLogin())) {
            return;
        }
        start(context, momentId, -1, null, subjectType);
    }

    public static void start(Context context, long momentId, long commentId, String nickName, int subjectType) {
        Intent intent = new Intent(context, PublishCommentActivity.class);
        intent.putExtra("key_id", momentId);
        intent.putExtra(KEY_TYPE, subjectType);

        // Reply extras are written only for a positive commentId, so onCreate falls back to -1 and
        // a null nickname for a plain comment.
        if (commentId > 0) {
            intent.putExtra(KEY_COMMENT_ID, commentId);
            intent.putExtra(KEY_NICKNAME, nickName);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_moment);
        setTitle("发表评论");
        initView();
        // Defaults when extras are absent: momentId -1, commentId -1 (no reply) and subjectType 6;
        // all three later go unchanged into the comment request.
        momentId = getIntent().getLongExtra("key_id", -1);
        commentId = getIntent().getLongExtra(KEY_COMMENT_ID, -1);
        nickName = getIntent().getStringExtra(KEY_NICKNAME);
        subjectType = getIntent().getIntExtra(KEY_TYPE, 6);
        // For replies the hint is "回复" followed by the nickname; a positive commentId sent with a
        // null nickname would append the text null.
        if (commentId > 0) {
            edit_moment.setHint(new StringBuilder("回复").append(nickName).toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled. A null path list still calls showImages, which sets
        // the comment type from the image list.
        if (resultCode == RESULT_OK && null != data && requestCode == REQUEST_PIC) {
            ArrayList<String> imgPaths = data.getStringArrayListExtra("data");
            if (imgPaths != null) {
                imageLists.addAll(imgPaths);
            }
            showImages();
        }
    }

    /**
     * Gives the text box 9 lines with no pictures and 3 once any are shown, and syncs
     * alreadySelectdCount with the list size so the picker limit matches what is shown.
     */
    private void editLineByVideoOrImage() {
        if (imageLists.size() == 0) {
            edit_moment.setLines(9);
        } else {
            edit_moment.setLines(3);
        }
        alreadySelectdCount = imageLists.size();
    }

    private void initView() {
        edit_moment = findViewById(R.id.edit_moment);
        imageLayout = findViewById(R.id.imageLayout);
        imageLayout.setOnDeleteClickListener(view -> {
            // The tag holds the image's position; the cast to int makes remove drop by index
            // rather than search for an equal object.
            int index = (int) view.getTag();
            imageLists.remove(index);
            alreadySelectdCount -= 1;
            showImages();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        imageLayout.setOnAddClickListener(v -> {
            // Asks only for the free slots out of 9, so with 4 pictures already chosen the picker
            // allows 5 more.
            MultiPicActivity.launchMultiPic(PublishCommentActivity.this, 1, 9 - alreadySelectdCount, REQUEST_PIC);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        imageLayout.showImage(imageLists);
    }
    private void publishMoment(final String content) {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public void onPreTask() {
                super.onPreTask();
                // The compression notice appears only when images exist; a text-only comment goes
                // straight to the publishing message.
                if (imageLists.size() > 0) {
                    showProgress(null, "正在压缩...");
                }
            }

            @Override
            public Object executeTask(Object[] params) throws ApiException,HttpStatusException, JSONException {
                // urls stays null for a text-only comment, when type is 0.
                List<String> urls=null;
                // images are compressed and uploaded first, the comment carries their urls
                if (type == 1) {
                    List<File> files = new ArrayList<>();
                    int index = 0;
                    for (String path : imageLists) {
                        // Each compressed copy goes into the cache dir, named by the current time
                        // and its position; the index keeps names distinct when two images are
                        // handled within the same millisecond.
                        File file = new File(StoragePaths.getCacheDir(), System.currentTimeMillis() + "_" + index);
                        CompressUtils.compressImage(path, file.getAbsolutePath());
                        files.add(file);
                        index++;
                    }
                    // Progress codes: 1 switches the dialog to uploading, 2 to publishing, as
                    // mapped in onProgressUpdate.
                    publishProgress(new Integer[]{1});
                    urls = SystemApi.getInstance().uploadFile(files);
                }
                publishProgress(new Integer[]{2});
                // type, commentId and urls are read when the task runs, so they reflect the image
                // list at that moment; commentId is -1 for a top-level comment.
                return GroupApi.getInstance().comment(subjectType,type, momentId, commentId, content, urls);
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                // This local type is the progress code and shadows the comment type field.
                Integer type = (Integer) values[0];
                if (type == 1) {
                    showProgress(null, "正在上传...");
                } else if (type == 2) {
                    showProgress(null, "正在发布...");
                }
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The result is cast straight to Comment and posted on EventBus for any subscriber
                // before the screen closes.
                Comment moment = (Comment) result;
                Toaster.showWhenForeground("评论成功");
                EventBus.getDefault().post(moment);
                finish();
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
            }

            @Override
            public void onTaskFinish() {
                // Closes the progress message opened in onPreTask or switched in onProgressUpdate.
                super.onTaskFinish();
                closeProgress();
            }
        });
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            // Only the trimmed text is checked, so pictures without text are refused.
            String content = edit_moment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toaster.showWhenForeground("内容不能为空");
                // The early return skips the tracking call at the end, so this branch records the
                // click itself.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            DensityUtils.hideKeyboard(this);
            publishMoment(content);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void showImages() {
        // type follows the list, so it returns to 0 when every image is deleted.
        type = imageLists.isEmpty() ? 0 : 1;

        // The grid is shown on each refresh, even when the list has become empty.
        imageLayout.setVisibility(View.VISIBLE);
        imageLayout.showImage(imageLists);

        editLineByVideoOrImage();
    }
}

package com.talbevia.find.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.utils.CompressUtils;
import com.talbevia.find.common.utils.TooLongValidator;
import com.talbevia.find.common.widget.NineImageLayout2;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.StoragePaths;
import app.http.HttpStatusException;
import app.network.ApiException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Feedback form with content, contact, up to three images and a two-option type toggle. Submitting
 * compresses, uploads and then sends the feedback on a background task.
 */
public class ReportActivity extends BaseToolbarActivity {
    public EditText contact;

    public NineImageLayout2 imageLayout;
    public EditText content;
    public TextView textNum, submit;

    public TextView reportTv, rightTv;
    public ImageView reportTip, rightTip;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int REQUEST_MEDIA = 101;
    /**
     * Mirrors imageLists.size() and is set only in showImages. addPic computes the picker limit
     * from it.
     */
    public int alreadySelectdCount;
    public List<String> imageLists = new ArrayList<>();
    public int type;
    public int objectId;
    public int subjectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        imageLayout = findViewById(R.id.imageLayout);
        // Keep this in step with the 3 in addPic.
        imageLayout.setMaxSize(3);
        // A missing extra defaults to 1. Any value other than 2 selects the first option, and type
        // is sent to feedback as read.
        type = getIntent().getIntExtra("type", 1);

        // Both default to 0 and are passed straight to feedback.
        objectId = (int) getIntent().getLongExtra("objectId", 0);
        subjectType = getIntent().getIntExtra("subjectType", 0);
        setTitle("帮助反馈");


        contact = findViewById(R.id.contact);
        content = findViewById(R.id.content);
        textNum = findViewById(R.id.text_num);
        submit = findViewById(R.id.submit);

        reportTv = findViewById(R.id.reportTv);
        rightTv = findViewById(R.id.rightTv);

        reportTip = findViewById(R.id.reportTip);
        rightTip = findViewById(R.id.rightTip);

        imageLayout.setOnDeleteClickListener(v -> {
            // the tag holds the position of the image to remove
            int position = (int) v.getTag();
            imageLists.remove(position);
            showImages();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        imageLayout.setOnAddClickListener(v -> {
            addPic();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        imageLayout.showImage((List<String>) null);

        initEvent();

        selectTab(type);
    }

    private void addPic() {
        // Asks only for the remaining slots: with 2 images chosen, at most 1 more can be picked.
        MultiPicActivity.launchMultiPic(this, 1, 3 - alreadySelectdCount, REQUEST_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the list unchanged. A null list still redraws.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_MEDIA) {
            ArrayList<String> newList = data.getStringArrayListExtra("data");
            if (newList != null) {
                // New picks are appended, so the order follows the order of selection across
                // picker rounds.
                imageLists.addAll(newList);
            }
            showImages();
        }
    }


    private void showImages() {
        imageLayout.showImage(imageLists);
        // Recounted after every add or delete so that the next picker call asks for the right
        // remaining number.
        alreadySelectdCount = imageLists.size();
    }


    private void initEvent() {
        textNum.setVisibility(View.GONE);
        // The counter starts hidden. The validator gets 240 as its limit along with the counter
        // view.
        content.addTextChangedListener(new TooLongValidator(240, textNum));
        submit.setOnClickListener(v -> {
            // Whitespace-only input counts as empty after trim.
            String csContent = content.getText().toString().trim();
            if (TextUtils.isEmpty(csContent)) {
                Toaster.showWhenForeground("请填写反馈内容");
                // Every exit path records the click, so each return is preceded by the tracking
                // call.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String contactStr = contact.getText().toString().trim();
            if (TextUtils.isEmpty(contactStr)) {
                Toaster.showWhenForeground("请填写联系方式");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            submit(contactStr, csContent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        reportTv.setOnClickListener(v -> {
            // A tap on the option already selected only records the click.
            if (reportTv.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectTab(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightTv.setOnClickListener(v -> {
            if (rightTv.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectTab(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * 2 selects the second option. Anything else, including the default 1, selects the first.
     * The option picked is the type the feedback is sent with.
     */
    private void selectTab(int index) {
        type = index;
        if (index == 2) {
            reportTv.setSelected(false);
            reportTip.setVisibility(View.GONE);
            rightTv.setSelected(true);
            rightTip.setVisibility(View.VISIBLE);
        } else {
            reportTv.setSelected(true);
            reportTip.setVisibility(View.VISIBLE);
            rightTv.setSelected(false);
            rightTip.setVisibility(View.GONE);
        }


    }

    private void submit(String contactStr, String csContent) {
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback<Void, Integer, Boolean>() {

            @Override
            public void onPreTask() {
                super.onPreTask();
                showProgress(null, "正在压缩...");
            }

            @Override
            public void onProgressUpdate(Integer[] values) {
                // 1 is published after compression and 2 after upload. The first stage message
                // comes from onPreTask.
                if (values[0] == 1) {
                    showProgress(null, "正在上传...");
                } else if (values[0] == 2) {
                    showProgress(null, "正在提交...");
                }
            }

            @Override
            public void onTaskFinish() {
                super.onTaskFinish();
                closeProgress();
            }

            @Override
            public Boolean executeTask(Void[] voids) throws ApiException, HttpStatusException, JSONException {
                int index = 0;
                List<File> fileList = new ArrayList<>();
                // compress each picked image into the cache before uploading
                for (String path : imageLists) {
                    // A millisecond timestamp plus the index keeps names distinct within one
                    // submit, e.g. t_0, t_1, t_2.
                    File f = new File(StoragePaths.getCacheDir(), System.currentTimeMillis() + "_" + index);
                    CompressUtils.compressImage(path, f.getAbsolutePath());
                    fileList.add(f);
                    index++;
                }
                publishProgress(1);
                // Stays null when no image was picked, so feedback receives null rather than an
                // empty list.
                List<String> paths = null;
                if (fileList.size() > 0) {
                    paths = SystemApi.getInstance().uploadFile(fileList);
                }
                publishProgress(2);
                boolean f = SystemApi.getInstance().feedback(type, contactStr, csContent, paths, subjectType, objectId);
                return f;
            }

            @Override
            public void onTaskSuccess(Boolean aBoolean) {
                // On failure the form stays open with its input, so the user can submit again.
                if (aBoolean) {
                    Toaster.showWhenForeground("反馈成功");
                    finish();
                } else {
                    Toaster.showWhenForeground("反馈失败");
                }
            }
        });
    }


}

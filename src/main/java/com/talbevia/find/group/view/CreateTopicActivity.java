/*
 * Edits or creates the topic held in the Daily passed as the "daily" extra, and finishes at once
 * if that extra is missing. Choosing a cover takes two result round trips: the picker answers with
 * request code 100, then the first chosen file is cropped to 4:3 into a new file and the crop
 * answers with 200, which starts UploadCoverTask. Submit checks cover, title and introduction in
 * that order, copies the text into daily and starts SubmitTopicTask; getDaily exposes daily to
 * code that holds only the activity.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.image.crop.ImageCropActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.framework.domain.Daily;

import com.talbevia.framework.base.BaseToolbarActivity;
import app.core.StoragePaths;
import app.module.main.group.view.SubmitTopicTask;
import app.module.main.group.view.UploadCoverTask;
import app.image.ImageLoader;
import background.worker.TaskRunner;
import app.toast.Toaster;

import java.io.File;
import java.util.List;

public class CreateTopicActivity extends BaseToolbarActivity {

    public EditText titleInput;
    public EditText introInput;
    public ImageView coverView;

    public Daily daily;
    /**
     * Target file for the cropped cover; set when a picture comes back and read when the crop
     * result arrives, so both steps see the same path.
     */
    public String coverPath;

    public static Daily getDaily(CreateTopicActivity activity) {
        return activity.daily;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 100) {
                //选择封面
                List<String> files = data.getStringArrayListExtra("data");
                // A missing or empty selection shows a prompt and starts no crop.
                if (files == null || files.size() < 1) {
                    Toaster.show("请先选择照片");
                    return;
                }
                // Named by the current time in milliseconds inside the app's image directory, so
                // each pick writes a new file.
                coverPath = new File(StoragePaths.getImageDir(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
                // Only the first selected file is cropped.
                String strFilePath = files.get(0);
                // 开始裁剪
                ImageCropActivity.cropImage(CreateTopicActivity.this, strFilePath, coverPath, 4, 3, 200);
            } else if (requestCode == 200) {
                // 上传封面
                String filePath = coverPath;
                ImageView imageView = coverView;
                // The upload runs under this activity's task tag with the cropped file's path and
                // the cover view it belongs to.
                TaskRunner.execute(2
                        , getTaskTag()
                        , new UploadCoverTask(this, filePath, imageView));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);

        daily = (Daily) getIntent().getSerializableExtra("daily");
        if (daily == null) {
            finish();
            return;
        }
        // A positive id means an existing topic, so the title reads "修改话题"; zero or a negative id
        // gives "新增话题".
        if (daily.getId() > 0) {
            setTitle("修改话题");
        } else {
            setTitle("新增话题");
        }
        titleInput = findViewById(R.id.topic_title);
        if (!TextUtils.isEmpty(daily.getTitle())) {
            titleInput.setText(daily.getTitle());
        }
        introInput = findViewById(R.id.topic_intro);
        if (!TextUtils.isEmpty(daily.getDescription())) {
            introInput.setText(daily.getDescription());
        }
        coverView = findViewById(R.id.cover);
        // Loads daily's banner URL into the cover view, with the divider colour as placeholder.
        ImageLoader coverOpt = ImageLoader.forUrl(daily.getBanner());
        coverOpt.placeholder(R.color.application_divider_line);
        coverOpt.into(this, coverView, null);

        findViewById(R.id.choose_cover).setOnClickListener(view -> {
            // Request code 100 matches the cover branch in onActivityResult.
            MultiPicActivity.launchMultiPic(this, 1, 1, 100);
        });

        findViewById(R.id.submit).setOnClickListener(view -> {
            // 检查表单
            if (TextUtils.isEmpty(daily.getBanner())) {
                // Fails when daily has no banner URL; a cropped file in coverPath alone does not
                // pass this check.
                Toaster.show("请选择封面");
                return;
            }
            String title = titleInput.getText().toString();
            if (TextUtils.isEmpty(title)) {
                Toaster.show("请填写标题");
                return;
            }
            // Checks stop at the first failure, and the title is written to daily before the
            // introduction is checked, so a rejected introduction still leaves the new title on
            // daily.
            daily.setTitle(title);
            String intro = introInput.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                Toaster.show("请填写介绍信息");
                return;
            }
            daily.setDescription(intro);

            TaskRunner.execute(2
                    , getTaskTag()
                    , new SubmitTopicTask(this));
        });
    }
}

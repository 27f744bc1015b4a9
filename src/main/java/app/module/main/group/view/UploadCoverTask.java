/*
 * Uploads the file at filePath through SystemApi on the worker while a progress dialog shows, then
 * stores the returned URL as the banner of the activity's Daily and loads it into imageView. The
 * banner is only set on the Daily in memory and reaches the server when SubmitTopicTask saves that
 * Daily.
 */
package app.module.main.group.view;

import android.widget.ImageView;

import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.group.view.CreateTopicActivity;

import app.image.ImageLoader;
import app.network.ApiException;
import app.http.HttpStatusException;
import background.worker.TaskRunner;

import java.io.File;

import org.json.JSONException;

/**
 * Uploads the cropped cover of a topic, sets the returned URL as the topic's banner and shows it.
 */
public class UploadCoverTask extends TaskRunner.TaskCallback<Object, Object, String> {

    public CreateTopicActivity activity;
    public String filePath;
    public ImageView imageView;

    public UploadCoverTask(CreateTopicActivity activity, String filePath, ImageView imageView) {
        this.activity = activity;
        this.filePath = filePath;
        this.imageView = imageView;
    }

    @Override
    public void onPreTask() {
        activity.showProgress(null, "上传中...");
    }

    @Override
    public String executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
        // The File is built from the path exactly as given; upload failures come out as the
        // declared exceptions instead of a result.
        return SystemApi.getInstance().uploadFile(new File(filePath));
    }

    @Override
    public void onTaskSuccess(String url) {
        CreateTopicActivity.getDaily(activity).setBanner(url);
        // The activity serves as the load's context, with null passed as the third argument.
        ImageLoader.forUrl(url).into(activity, imageView, null);
    }

    @Override
    public void onTaskFinish() {
        activity.closeProgress();
    }
}

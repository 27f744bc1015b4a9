package com.talbevia.find.common.api;

import android.net.Uri;

import app.http.HttpStatusException;
import app.network.ApiException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video upload. The object storage service cannot be had: the upload auth names the video id, and
 * the file itself goes through the app's own file upload (SystemApi.uploadFile).
 */
public class OSSManagerV2 {

    public static OSSManagerV2 manager;

    public static OSSManagerV2 getInstance() {
        if (manager == null) {
            manager = new OSSManagerV2();
        }
        return manager;
    }

    /**
     * Returns the JSON text {videoUrl, videoId} that the publish screen reads.
     */
    public String uploadVideoFileByOss(File file, String title) throws IOException, JSONException {
        try {
            JSONObject auth = new JSONObject(SystemApi.getInstance().getUploadAuth(Uri.encode(file.getName()), Uri.encode(title)));
            String videoUrl = SystemApi.getInstance().uploadFile(file);
            JSONObject result = new JSONObject();
            result.put("videoUrl", videoUrl);
            result.put("videoId", auth.getString("videoId"));
            return result.toString();
        } catch (ApiException | HttpStatusException e) {
            throw new IOException(e);
        }
    }
}

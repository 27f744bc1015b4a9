/*
 * Keeps a launch-screen image cached in the resource directory and tells callers which file to
 * show. loadNewResource runs on a TaskRunner worker. It asks SystemApi for the current ad and
 * stores the ad as JSON. It also stores the image's file name under "launch_file_key", and
 * downloads the image only when no non-empty file of that name exists yet. getLaunchPicFile reads
 * that key back, and handleWork deletes the whole resource directory on a background worker once a
 * fetch has found no ad.
 */
package com.talbevia.find.common;

import android.text.TextUtils;

import app.core.StoragePaths;
import app.prefs.PrefsStore;
import app.util2.FileUtil;
import app.util2.HashUtils;
import background.worker.BackgroundRunner;
import background.worker.TaskRunner;

import app.util.DensityUtils;

import com.talbevia.find.common.api.SystemApi;
import com.talbevia.framework.domain.AD;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdManager {

    /**
     * Set by loadNewResource when the server returns no ad or no image URL; handleWork then
     * repeats the directory deletion.
     */
    public static boolean deleteDir;

    /**
     * Returns null when no key is stored or the named file is missing or empty. This also covers a
     * key left in prefs after the no-ad path deleted the directory.
     */
    public static File getLaunchPicFile() {
        String key = PrefsStore.getString("launch_file_key", "");
        if (!TextUtils.isEmpty(key)) {
            File file = new File(StoragePaths.getResourceDir(), key);
            if (file.exists() && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    public static void handleWork() {
        if (deleteDir) {
            BackgroundRunner.execute(2, new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtil.deleteRecursively(StoragePaths.getResourceDir());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public static void loadNewResource() {
        TaskRunner.execute(2, "launchAD", new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] objects) throws IOException, InterruptedException {
                AD ad = SystemApi.getInstance().getAd();
                if (ad == null || TextUtils.isEmpty(ad.imageUrl)) {
                    // No ad available: clear the stored launch resources
                    Thread.sleep(1000);
                    FileUtil.deleteRecursively(StoragePaths.getResourceDir());
                    deleteDir = true;
                    return null;
                }

                String imageUrl = ad.imageUrl;
                // The file name is a hash of the URL, so an unchanged URL maps to the same file
                // and skips the download below.
                String key = HashUtils.hash(imageUrl);

                File file = new File(StoragePaths.getResourceDir(), key);
                PrefsStore.putString("ad_data", AD.toJson(ad));

                if (file.exists() && file.length() > 0) {
                    PrefsStore.putString("launch_file_key", key);
                    return null;
                }
                byte[] bytes = SystemApi.getInstance().download(imageUrl);
                // Read before the key is overwritten at the end, so the previous image can be
                // found and removed once the new one is in place.
                String lastKey = PrefsStore.getString("launch_file_key", "");
                File tmpFile = new File(StoragePaths.getResourceDir(), "ad.tmp");
                // The bytes go to ad.tmp first and are then copied in 2048-byte chunks into the
                // hashed file. If copying throws, the partial target file is deleted and the
                // exception rethrown, so the stored key is never pointed at it.
                FileUtil.writeBytes(bytes, tmpFile);
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(tmpFile);
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    tmpFile.delete();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    DensityUtils.closeAll(new Closeable[]{inputStream, outputStream});
                }
                PrefsStore.putString("launch_file_key", key);

                // Removes the previous image only when one was recorded and its name differs from
                // the new one; a directory of that name is deleted recursively.
                if (!TextUtils.isEmpty(lastKey) && !TextUtils.equals(key, lastKey)) {
                    File oldFile = new File(StoragePaths.getResourceDir(), lastKey);
                    if (oldFile.isDirectory()) {
                        FileUtil.deleteRecursively(oldFile);
                    } else {
                        oldFile.delete();
                    }
                }
                return null;
            }

        });
    }

}

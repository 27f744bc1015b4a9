/*
 * Keeps a pool of NewMainItem users and removes each one as it is exposed. fetchNewUserPool fills
 * the pool once, from the cache file if that holds a list, or else from GroupApi, saving the
 * fetched list to the file. Until it has run, exposureElement does nothing. When the pool becomes
 * empty, workDone is set and later exposures and saves are skipped. onPause writes what is left
 * back to the same file on a background runner.
 */
package com.talbevia.find.common.userpool;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.domain.NewMainItem;
import com.google.gson.reflect.TypeToken;

import app.core.StoragePaths;
import app.util.GsonHolder;
import app.util2.FileUtil;
import app.log.Logger;
import background.worker.BackgroundRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserPoolHelper {
    public static final String FILE_NAME = "new_user_pool";
    public List<NewMainItem> momentPool;
    public static UserPoolHelper api;

    public static UserPoolHelper getInstance() {
        if (api == null) {
            api = new UserPoolHelper();
        }
        return api;
    }

    /**
     * Set once the pool is empty, either through exposures or by loading an empty list from the
     * file; nothing in this class clears it.
     */
    public boolean workDone;

    public void exposureElement(long userNo) {
        if (workDone) {
            return;
        }

        if (momentPool == null || momentPool.size() == 0) {
            return;
        }

        // List.remove matches by equals, so this probe, built from the user number alone, removes
        // only the first entry whose equals accepts it.
        NewMainItem targetObj = new NewMainItem(userNo);

        momentPool.remove(targetObj);

        // onPause runs before workDone is set because onPause returns at once when workDone is
        // true; this order saves the empty list, so the next load marks the pool finished.
        if (momentPool.size() == 0) {
            onPause();
            workDone = true;
        }
    }


    /**
     * Once momentPool is set it is returned directly, so callers share the very list that
     * exposureElement shrinks.
     */
    public synchronized List<NewMainItem> fetchNewUserPool() {
        if (null != momentPool) {
            return momentPool;
        }
        try {
            File storageFile = new File(StoragePaths.getCacheDir(), FILE_NAME);
            List<NewMainItem> loaded = null;
            if (storageFile.exists()) {
                String json = FileUtil.readString(storageFile);
                TypeToken<?> type = TypeToken.getParameterized(ArrayList.class, NewMainItem.class);

                loaded = GsonHolder.getGson().fromJson(json, type.getType());
            }
            // A blank or "null" file holds no list, so the pool is fetched again as if the file
            // were missing.
            if (loaded != null) {
                momentPool = loaded;
                if (momentPool.size() == 0) {
                    workDone = true;
                }
            } else {
                List<NewMainItem> items = GroupApi.getInstance().getUserPool();
                String json = GsonHolder.getGson().toJson(items);
                // The fetched list is saved before use, so the next start reads it from the file
                // instead of fetching again.
                FileUtil.writeString(storageFile, json);

                momentPool = items;
            }

        } catch (Exception e) {
            Logger.error("adventure-main", e);
            // Any failure, including a write failure after a fetch, leaves the pool null, so the
            // next call tries from the start again.
            momentPool = null;
        }
        return momentPool;
    }

    public void onPause() {
        if (workDone) {
            return;
        }
        // Nothing is written if the pool was never loaded.
        BackgroundRunner.run(1, () -> {
            if (null != momentPool) {
                try {
                    File storageFile = new File(StoragePaths.getCacheDir(), FILE_NAME);
                    String json = GsonHolder.getGson().toJson(momentPool);
                    FileUtil.writeString(storageFile, json);
                } catch (IOException e) {
                    Logger.error("adventure-main", e);
                }
            }
        });
    }
}

/*
 * Deletes the whole cache directory in a task submitted to TaskRunner, tagged with the class name.
 */
package com.talbevia.find.common;

import app.core.StoragePaths;
import app.util2.FileUtil;
import background.worker.TaskRunner;

public class Cleaner {

    public static void clean() {
        TaskRunner.execute(1, Cleaner.class.getName(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                FileUtil.deleteRecursively(StoragePaths.getCacheDir());
                return null;
            }
        });
    }
}

/*
 * Reports video playback start and end to the column API on background tasks, each wrapped so an
 * API exception is logged instead of reaching the caller.
 */
package com.talbevia.find.thirdparty.log;

import com.talbevia.find.common.api.ColumnApi;

import app.log.Logger;
import background.worker.BackgroundRunner;

public class LogManager  {

    public static void logVideoEnd( long videoID){
        Logger.debug("zhangsan", "videoID" + videoID);
        BackgroundRunner.execute(2, () -> {
            try {
                ColumnApi.getInstance().logVideoEnd(videoID);
            } catch (Exception e) {
                Logger.error("adventure-main", e);
            }
        });
    }

    public static void logVideoStart( long videoID){
        Logger.debug("zhangsan", "videoID" + videoID);
        BackgroundRunner.execute(2, () -> {
            try {
                ColumnApi.getInstance().logVideoStart(videoID);
            } catch (Exception e) {
                Logger.error("adventure-main", e);
            }
        });

        // The view count is queued as its own task, so a failure in the start call above does not
        // stop it.
        BackgroundRunner.execute(2, () -> {
            try {
                ColumnApi.getInstance().addColumnView(videoID);
            } catch (Exception e) {
                Logger.error("adventure-main", e);
            }
        });
    }

}

/*
 * Gives the download code one shared, lazily opened database connection and deletes task rows
 * through it. openDatabase creates the DAO on first use and is synchronized, so concurrent callers
 * create it only once. removeTask calls openDatabase first and then issues a delete keyed on the
 * DAO's id column.
 */
package download.db;

import android.database.sqlite.SQLiteDatabase;

import download.model.DownloadTask;
import app.core.AppContextHolder;
import app.log.Logger;

public class DownloadStore {

    public static DownloadStore instance = new DownloadStore();
    public DownloadDao dao;

    public synchronized boolean openDatabase() {
        if (this.dao != null) {
            return true;
        }
        try {
            SQLiteDatabase sQLiteDatabase;
            sQLiteDatabase = new DownloadDbHelper(AppContextHolder.context).getWritableDatabase();
            this.dao = new DownloadDao(sQLiteDatabase);
            try {
                sQLiteDatabase.execSQL("PRAGMA cache_size=100;");
                return true;
            } catch (Throwable th2) {
                Logger.error("DOWNLOADER", th2);
                return true;
            }
        } catch (Throwable th3) {
            Logger.error("DOWNLOADER", th3);
            return false;
        }
    }

    public void removeTask(DownloadTask downloadTask) {
        if (openDatabase()) {
            DownloadDao dao = this.dao;
            String taskId = downloadTask.taskId;
            if (!dao.isUnavailable()) {
                dao.executeSql(new StringBuilder("delete from ").append("download").append(" where ")
                        .append(dao.idColumn).append("=?").toString(), new Object[]{taskId});
            }
        }
    }
}

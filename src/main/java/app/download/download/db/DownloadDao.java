/*
 * Maps download tasks to rows of the download table and back. insert and update each build a
 * statement whose placeholders follow one fixed column order, then hand it to executeWithTask,
 * which fills a 15-slot argument array in that same order and passes it to executeSql for
 * conversion and execution. readTask reverses the mapping from a cursor row, and parseChunks
 * decodes the chunk list stored as a JSON array in the tmp14 text column. Writes are skipped
 * silently when the database is null or closed.
 */
package download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import download.model.DownloadChunk;
import download.model.DownloadTask;
import app.util2.StringUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDao {

    /**
     * DownloadStore reads this to build its delete statement, while the statements in this class
     * write _id literally.
     */
    public String          idColumn;
    public SQLiteDatabase  database;

    public DownloadDao(SQLiteDatabase sQLiteDatabase) {
        this.idColumn = "_id";
        this.database = null;
        this.database = sQLiteDatabase;
    }

    /**
     * Looks up each column by name, so the cursor's column order does not matter. The comma-joined
     * tmp1 text is split back into paths. If tmp14 holds malformed JSON, the exception is dropped
     * and chunks keeps the default that DownloadTask gives it.
     */
    public DownloadTask readTask(Cursor cursor) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.taskId = cursor.getString(cursor.getColumnIndex("_id"));
        downloadTask.paths = StringUtil.split(cursor.getString(cursor.getColumnIndex("tmp1")), ",");
        downloadTask.fileName = cursor.getString(cursor.getColumnIndex("tmp2"));
        downloadTask.contentType = cursor.getString(cursor.getColumnIndex("tmp5"));
        downloadTask.filePath = cursor.getString(cursor.getColumnIndex("tmp3"));
        downloadTask.url = cursor.getString(cursor.getColumnIndex("tmp4"));
        downloadTask.cookie = cursor.getString(cursor.getColumnIndex("tmp6"));
        downloadTask.referer = cursor.getString(cursor.getColumnIndex("tmp7"));
        downloadTask.userAgent = cursor.getString(cursor.getColumnIndex("tmp8"));
        try {
            downloadTask.chunks = parseChunks(cursor.getString(cursor.getColumnIndex("tmp14")));
        } catch (JSONException e) {
        }
        downloadTask.totalSize = cursor.getLong(cursor.getColumnIndex("tmp9"));
        downloadTask.downloadedSize = cursor.getLong(cursor.getColumnIndex("tmp10"));
        downloadTask.state = cursor.getInt(cursor.getColumnIndex("tmp11"));
        downloadTask.errorCode = cursor.getInt(cursor.getColumnIndex("tmp12"));
        downloadTask.retryCount = cursor.getInt(cursor.getColumnIndex("tmp13"));
        return downloadTask;
    }

    /**
     * Rewrites every stored field of the row whose _id equals the task id. The SET order must
     * match slots 0 to 13 of executeWithTask, and the WHERE placeholder takes slot 14, the task
     * id. If no row matches, nothing changes.
     */
    public void update(DownloadTask downloadTask) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("update download set ");
        stringBuilder.append("tmp2").append("=?, ");
        stringBuilder.append("tmp1").append("=?, ");
        stringBuilder.append("tmp5").append("=?, ");
        stringBuilder.append("tmp3").append("=?, ");
        stringBuilder.append("tmp4").append("=?, ");
        stringBuilder.append("tmp6").append("=?, ");
        stringBuilder.append("tmp7").append("=?, ");
        stringBuilder.append("tmp8").append("=?, ");
        stringBuilder.append("tmp14").append("=?, ");
        stringBuilder.append("tmp9").append("=?, ");
        stringBuilder.append("tmp10").append("=?, ");
        stringBuilder.append("tmp11").append("=?, ");
        stringBuilder.append("tmp12").append("=?, ");
        stringBuilder.append("tmp13").append("=? ");
        stringBuilder.append("where " + "_id" + "=? ");
        executeWithTask(stringBuilder.toString(), downloadTask);
    }

    public final boolean isUnavailable() {
        return this.database == null || !this.database.isOpen();
    }

    /**
     * Uses the same column order as update and puts _id last, so the fifteenth placeholder again
     * receives the task id and both statements can share executeWithTask.
     */
    public void insert(DownloadTask downloadTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("insert into download (");
        stringBuilder.append("tmp2").append(", ");
        stringBuilder.append("tmp1").append(", ");
        stringBuilder.append("tmp5").append(", ");
        stringBuilder.append("tmp3").append(", ");
        stringBuilder.append("tmp4").append(", ");
        stringBuilder.append("tmp6").append(", ");
        stringBuilder.append("tmp7").append(", ");
        stringBuilder.append("tmp8").append(", ");
        stringBuilder.append("tmp14").append(", ");
        stringBuilder.append("tmp9").append(", ");
        stringBuilder.append("tmp10").append(", ");
        stringBuilder.append("tmp11").append(", ");
        stringBuilder.append("tmp12").append(", ");
        stringBuilder.append("tmp13").append(", ");
        stringBuilder.append("_id").append(") values(");
        stringBuilder.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
        stringBuilder.append(")");
        executeWithTask(stringBuilder.toString(), downloadTask);
    }

    /**
     * Slot order here is the contract with insert and update; reordering one without the others
     * binds values to the wrong columns.
     */
    public final void executeWithTask(String sql, DownloadTask downloadTask) {
        Object[] objArr = new Object[15];
        objArr[0] = downloadTask.fileName;
        objArr[1] = StringUtil.joinArray(downloadTask.paths, ",");
        objArr[2] = downloadTask.contentType;
        objArr[3] = downloadTask.filePath;
        objArr[4] = downloadTask.url;
        objArr[5] = downloadTask.cookie;
        objArr[6] = downloadTask.referer;
        objArr[7] = downloadTask.userAgent;
        String chunksJson;
        // A null or empty chunk array is stored as SQL NULL, which parseChunks turns back into
        // null rather than an empty array.
        if (downloadTask.chunks != null && downloadTask.chunks.length > 0) {
            JSONArray jSONArray = new JSONArray();
            for (DownloadChunk downloadChunk : downloadTask.chunks) {
                // A chunk whose serialization throws is left out, so the stored array can hold
                // fewer entries than the task has.
                try {
                    jSONArray.put(downloadChunk.toJson());
                } catch (Exception e) {
                }
            }
            chunksJson = jSONArray.toString();
        } else {
            chunksJson = null;
        }
        objArr[8] = chunksJson;
        objArr[9] = Long.valueOf(downloadTask.totalSize);
        objArr[10] = Long.valueOf(downloadTask.downloadedSize);
        objArr[11] = Integer.valueOf(downloadTask.state);
        objArr[12] = Integer.valueOf(downloadTask.errorCode);
        objArr[13] = Integer.valueOf(downloadTask.retryCount);
        objArr[14] = downloadTask.taskId;
        executeSql(sql, objArr);
    }

    /**
     * An empty or null string yields null. Missing keys fall back to the opt defaults: 0 for
     * numbers and an empty string for url. needCoo counts as true only when it equals 1. Example:
     * [{"index":2,"from":0,"now":512,"to":1023}] gives one chunk with index 2, offsets 0, 512 and
     * 1023, and needCookie false. An element that is not an object makes getJSONObject throw.
     */
    public final DownloadChunk[] parseChunks(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray jSONArray = new JSONArray(json);
        DownloadChunk[] downloadChunkArr = new DownloadChunk[jSONArray.length()];
        for (int i = 0; i < jSONArray.length(); i++) {
            DownloadChunk downloadChunk = new DownloadChunk();
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            downloadChunk.chunkUrl = jSONObject.optString("url");
            downloadChunk.chunkIndex = jSONObject.optInt("index");
            downloadChunk.startOffset = jSONObject.optLong("from");
            downloadChunk.currentOffset = jSONObject.optLong("now");
            downloadChunk.endOffset = jSONObject.optLong("to");
            downloadChunk.needCookie = jSONObject.optInt("needCoo") == 1;
            downloadChunkArr[i] = downloadChunk;
        }
        return downloadChunkArr;
    }

    /**
     * Returns without doing anything when isUnavailable is true. A read-only connection raises a
     * RuntimeException that wraps an SQLiteException.
     */
    public final void executeSql(String str, Object[] objArr) {
        if (!isUnavailable()) {
            if (this.database == null) {
                throw new RuntimeException(new NullPointerException("db is null"));
            } else if (this.database.isOpen()) {
                if (this.database.isReadOnly()) {
                    throw new RuntimeException(new SQLiteException("db is read only"));
                }
                if (objArr != null) {
                    // Convert arguments SQLite cannot bind directly
                    for (int i = 0; i < objArr.length; i++) {
                        // Booleans become 1 or 0 and object arrays become comma-joined text. The
                        // caller's array is rewritten in place, so it holds the converted values
                        // afterwards.
                        if (objArr[i] instanceof Date) {
                            Date date = (Date) objArr[i];
                            objArr[i] = Long.valueOf(date == null ? 0 : date.getTime());
                        } else if (objArr[i] instanceof Boolean) {
                            objArr[i] = Integer.valueOf(((Boolean) objArr[i]).booleanValue() ? 1 : 0);
                        } else if (objArr[i] instanceof Object[]) {
                            objArr[i] = StringUtil.joinArray((Object[]) objArr[i], ",");
                        }
                    }
                }
                this.database.execSQL(str, objArr);
            } else {
                throw new RuntimeException(new SQLiteException("db is already closed"));
            }
        }
    }
}

/*
 * Creates the download.db SQLite file at schema version 1, which DownloadStore opens through
 * getWritableDatabase. onCreate runs when the database is first created and builds the download
 * table. Its column names match those DownloadDao reads and writes: tmp14 holds chunk JSON and
 * tmp9 to tmp13 hold the numeric task fields.
 */
package download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    /**
     * IF NOT EXISTS keeps the statement harmless when the table is already present. SQLite does
     * not enforce VARCHAR lengths; it only gives those columns text affinity.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("download");
        stringBuilder.append("(");
        stringBuilder.append("_id");
        stringBuilder.append(" VARCHAR(50),");
        stringBuilder.append("tmp1").append(" VARCHAR(500), ");
        stringBuilder.append("tmp2").append(" VARCHAR(100), ");
        stringBuilder.append("tmp3").append(" VARCHAR(50) ,");
        stringBuilder.append("tmp4").append(" VARCHAR(200),");
        stringBuilder.append("tmp5").append(" VARCHAR(100) ,");
        stringBuilder.append("tmp6").append(" VARCHAR(100) ,");
        stringBuilder.append("tmp7").append(" VARCHAR(50) ,");
        stringBuilder.append("tmp8").append(" VARCHAR(50) ,");
        stringBuilder.append("tmp9").append(" INTEGER ,");
        stringBuilder.append("tmp10").append(" INTEGER ,");
        stringBuilder.append("tmp11").append(" INTEGER ,");
        stringBuilder.append("tmp12").append(" INTEGER ,");
        stringBuilder.append("tmp13").append(" INTEGER ,");
        stringBuilder.append("tmp14").append(" VARCHAR(500) ,");
        stringBuilder.append("tmp15").append(" NUMERIC ,");
        stringBuilder.append("tmp16").append(" NUMERIC )");
        sQLiteDatabase.execSQL(stringBuilder.toString());
    }

    /**
     * The body is empty, so opening an existing file under a higher version leaves its schema as
     * it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}

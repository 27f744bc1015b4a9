/*
 * Queries the MediaStore Files table on external storage for images, videos or both, newest first,
 * as a CursorLoader whose rows carry the columns in PROJECTION. The constructor fixes URI,
 * projection and sort order, then picks the selection from type: 1 for images, 2 for videos,
 * anything else for both, always excluding zero-byte files.
 */
package com.talbevia.find.image.multipic;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Load media files
 */
public class AlbumLoader extends CursorLoader {

    /**
     * The Files URI covers every kind of file, so the selection below narrows it by MEDIA_TYPE.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public final static String ORDER_BY = MediaStore.MediaColumns.DATE_ADDED + " DESC";
    /**
     * bucket_id and bucket_display_name give each file's folder; width and height are asked for by
     * their raw column names.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            "bucket_id",
            "bucket_display_name",
            MediaStore.MediaColumns.DURATION,
            "width",
            "height"
    };

    public AlbumLoader(Context context, int type) {
        super(context);
        setUri(QUERY_URI);
        setProjection(PROJECTION);
        setSortOrder(ORDER_BY);
        setSelectionAndArgs(type);
    }

    private void setSelectionAndArgs(int type) {
        String selection;
        String[] selectionArgs;
        switch (type) {
            case 1:
                // Values are bound through ? placeholders, so only selectionArgs change between
                // the cases.
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
                break;
            case 2:
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
                break;
            default:
                // The parentheses keep the OR together, so SIZE > 0 applies to both media types.
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                        + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                        + " AND "
                        + MediaStore.MediaColumns.SIZE + ">0";
                selectionArgs = new String[]{
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                };
                break;
        }
        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }
}

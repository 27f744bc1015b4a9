/*
 * Connects LoaderManager to an OnMediaListener. load() starts the loader, onCreateLoader builds an
 * AlbumLoader for the media type, and onLoadFinished turns the cursor into a ScanResult of
 * directories. destroy() tears the loader down and drops the listener, after which results and
 * resets are ignored.
 */
package com.talbevia.find.image.multipic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries the album through AlbumLoader and hands the media, grouped into directories, to its
 * listener. The first directory is "ALL", which holds every media; one directory per bucket
 * follows.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface OnMediaListener {
        void onMultiMediaLoad(ScanResult scanResult);

        void onMultiMediaReset();
    }

    private static final int LOADER_ID = 1;

    /**
     * Passed to AlbumLoader, and also chooses the label of the ALL directory.
     */
    public int type;
    public FragmentActivity context;
    public OnMediaListener listener;
    public LoaderManager loaderManager;

    public AlbumCollection(int type, FragmentActivity context, OnMediaListener listener) {
        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        loaderManager = LoaderManager.getInstance(context);
        // initLoader reuses an existing loader with this id, so calling load again reattaches to
        // that loader instead of starting a new query.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public void destroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
            loaderManager = null;
        }
        // Clearing the listener makes any late callback return early.
        listener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(context, type);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A result can still arrive after destroy, and it is dropped here.
        if (listener == null) {
            return;
        }
        AlbumDirectory all = new AlbumDirectory("ALL", type == MultiPicActivity.TYPE_VIDEO ? "所有视频" : "所有照片");
        // LinkedHashMap keeps the buckets in the order each first appears in the cursor, so the
        // folders follow the query's sort.
        Map<String, AlbumDirectory> buckets = new LinkedHashMap<>();
        // A null, closed or empty cursor still yields a result, holding only the empty ALL
        // directory.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // Rows without a file path are skipped entirely and appear in no directory.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Photo photo = new Photo();
                photo.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                photo.path = path;
                photo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                photo.size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                photo.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                photo.width = cursor.getInt(cursor.getColumnIndex("width"));
                photo.height = cursor.getInt(cursor.getColumnIndex("height"));
                // The type comes from the MIME prefix, and a null MIME type counts as an image.
                photo.type = photo.mimeType != null && photo.mimeType.startsWith("video")
                        ? MultiPicActivity.TYPE_VIDEO : MultiPicActivity.TYPE_IMAGE;
                all.medias.add(photo);

                // The same Photo object goes into both ALL and its bucket, so a change made
                // through one list is seen through the other.
                String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                // Rows without a bucket id are listed only under ALL.
                if (bucketId != null) {
                    AlbumDirectory dir = buckets.get(bucketId);
                    if (dir == null) {
                        dir = new AlbumDirectory(bucketId, cursor.getString(cursor.getColumnIndex("bucket_display_name")));
                        buckets.put(bucketId, dir);
                    }
                    dir.medias.add(photo);
                }
            } while (cursor.moveToNext());
        }
        ScanResult result = new ScanResult();
        // Thumbnails are always enabled for results built here.
        result.showImage = true;
        result.albumDirectories = new ArrayList<>();
        result.albumDirectories.add(all);
        result.albumDirectories.addAll(buckets.values());
        listener.onMultiMediaLoad(result);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // After destroy there is no listener, so the reset is not forwarded.
        if (listener != null) {
            listener.onMultiMediaReset();
        }
    }
}

package com.talbevia.find.image;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talbevia.find.AppHost;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * The device's gallery for the tests: the system's media provider (authority "media") with the
 * pictures and videos a test puts on the device, answering the files query the media picker makes.
 */
public class FakeMediaStore extends ContentProvider {

    private static final List<Object[]> rows = new ArrayList<>();

    /** Installs an empty gallery for this test's application. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a PNG picture of w x h on the device, in the given album, and answers its path. */
    public static String addPicture(String album, int w, int h) throws IOException {
        File dir = new File(AppHost.app().getExternalFilesDir(null), album);
        dir.mkdirs();
        File f = new File(dir, "IMG_" + (rows.size() + 1) + ".png");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? Color.ORANGE.getRGB() : Color.BLUE.getRGB());
            }
        }
        ImageIO.write(img, "png", f);
        add(f, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/png", album, 0, w, h);
        return f.getAbsolutePath();
    }

    /** Puts a video file on the device and answers its path. */
    public static String addVideo(String album, long durationMs) throws IOException {
        File dir = new File(AppHost.app().getExternalFilesDir(null), album);
        dir.mkdirs();
        File f = new File(dir, "VID_" + (rows.size() + 1) + ".mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        add(f, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", album, durationMs, 640, 360);
        return f.getAbsolutePath();
    }

    private static void add(File f, int mediaType, String mime, String album, long duration, int w, int h) {
        // _id, size, date_added, _data, mime_type, bucket_id, bucket_display_name, duration, width, height, media_type
        rows.add(new Object[]{rows.size() + 1L, f.length(), System.currentTimeMillis() / 1000 + rows.size(),
                f.getAbsolutePath(), mime, String.valueOf(album.hashCode()), album, duration, w, h, mediaType});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> all = Arrays.asList(MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                "bucket_id", "bucket_display_name", MediaStore.MediaColumns.DURATION, "width", "height",
                MediaStore.Files.FileColumns.MEDIA_TYPE);
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> types = selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs);
        // newest first, as the sort order asks
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            if (!types.isEmpty() && !types.contains(String.valueOf(row[10]))) {
                continue;
            }
            Object[] out = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                out[c] = row[all.indexOf(projection[c])];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

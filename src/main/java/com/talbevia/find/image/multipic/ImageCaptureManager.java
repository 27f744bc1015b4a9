package com.talbevia.find.image.multipic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.core.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * Builds the camera intent that writes a new photo into the app's image directory, and adds that
 * photo to the media store once it is taken.
 */
public class ImageCaptureManager {

    public Activity activity;
    /**
     * Path of the photo the last camera intent writes.
     */
    public String currentPhotoPath;

    public ImageCaptureManager(Activity activity) {
        this.activity = activity;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        File photoFile = new File(StoragePaths.getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.exists() && !photoFile.createNewFile()) {
            throw new IOException("cannot create " + photoFile);
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Lets the media scanner index the photo, so the album query finds it.
     */
    public void galleryAddPic() {
        if (currentPhotoPath == null) {
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{currentPhotoPath}, new String[]{"image/jpeg"}, null);
    }
}

/*
 * Bottom action sheet offering cancel or save for one image URL. show(url) stores the URL before
 * displaying. The save button dismisses the dialog and calls download. download runs a TaskRunner
 * task that fetches the image file through Glide, copies it into the public Pictures directory
 * under a timestamp name, and broadcasts a media scan request. A toast then reports the saved path
 * or the failure.
 */
package com.talbevia.find.image.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talbevia.find.image.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util2.FileUtil;
import background.worker.TaskRunner;
import app.toast.Toaster;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class OptActionDialog extends Dialog implements View.OnClickListener {
    public String imageUrl;

    public OptActionDialog(Context context) {
        // Delegates to the two-argument constructor with the action-sheet style.
        this(context, R.style.ActionSheetDialogStyle);
    }

    public void download(final String url) {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws IOException, InterruptedException, ExecutionException {
                File imageFile = (File) Glide.with(getContext()).load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                File externalImageDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                // The file name is the current time in milliseconds, so two saves within the same
                // millisecond would map to the same path.
                File imagePath = new File(externalImageDir, System.currentTimeMillis() + ".jpg");
                FileUtil.copyFile(imageFile, imagePath);
                // Asks the media scanner to index the new file so gallery apps can list it.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath.getPath()))));
                return imagePath;
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // Any exception from the fetch or the copy lands here and only shows a toast.
                Toaster.showWhenForeground("保存失败");
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess(o);
                File file = (File) o;
                Toaster.showWhenForeground("已保存到:" + file.getAbsolutePath());
            }
        });
    }

    public OptActionDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_savepic_action, null);
        // Requested before setContentView, since window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View cancel = view.findViewById(R.id.cancel);
        View savePic = view.findViewById(R.id.savePic);

        cancel.setOnClickListener(this);
        savePic.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the sheet to the full display width, anchored at the bottom by the gravity
        // above.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    public void show(String url) {
        // Stored before showing so that onClick can read the URL when save is pressed.
        imageUrl = url;
        super.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.savePic) {
            // Dismissed first; the download keeps running after the dialog closes.
            dismiss();
            download(imageUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

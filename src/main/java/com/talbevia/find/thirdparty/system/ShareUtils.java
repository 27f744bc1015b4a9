/*
 * Shows a share dialog for either a captured view or a remote image, and builds the content's web
 * link on the way when needed. The view paths capture a bitmap. When an upload is asked for and no
 * link exists yet, they upload the bitmap on a background task and build the link from the
 * uploaded file's name. The image-url path loads its bitmap with Glide off the main thread. Each
 * path may set the passed ShareContent's webUrl before handing the content and bitmap to
 * ShareDialog. Progress is shown only when the context is a BaseToolbarActivity.
 */
package com.talbevia.find.thirdparty.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.dialog.ShareDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.framework.base.BaseToolbarActivity;

import app.network.ApiClient;
import app.network.ApiException;
import app.core.StoragePaths;
import app.http.HttpStatusException;
import app.image.ImageLoader;
import app.util2.FileUtil;
import app.log.Logger;
import background.worker.TaskRunner;
import background.worker.TaskRunner.TaskCallback;
import app.toast.Toaster;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class ShareUtils {

    /**
     *
     * 分享
     * @param ctx
     *      当前页
     * @param content
     *      分享内容
     * @param view
     *      用于截图的视图
     * @param key
     *      参数key
     * @param id
     *      页面id
     */
    public static void share(Context ctx, ShareContent content, View view, String key, long id) {
        // Both a non-empty key and a positive id are needed. Otherwise webUrl stays as the caller
        // left it, and the delegate decides whether to upload.
        if (!TextUtils.isEmpty(key)&&id>0){
            // The format receives id first and then key; for id 42 and key "projectId" both go
            // into H5_SHARE in that order. When this yields a non-empty url, the delegate below
            // skips the upload branch.
            content.webUrl = String.format(Locale.US,ApiClient.H5_SHARE, id, key);
        }
        share(ctx, content, view, true, key, id);
    }


    /**
     * 分享
     * @param ctx
     *      当前页
     * @param content
     *      分享内容
     * @param view
     *      用于截图的视图
     * @param isUpload
     *      是否需要上传本地图片获取链接
     * @param key
     *      参数key
     * @param id
     *      页面id
     */
    public static void share(Context ctx, ShareContent content, View view, boolean isUpload, String key, long id) {

        // Uploading happens only when no link exists yet, so a webUrl set by the caller or by the
        // overload above wins.
        if (isUpload && TextUtils.isEmpty(content.webUrl)) { // 是否需要上传图片获取链接
            // ctx.hashCode() is the tag for this task.
            TaskRunner.execute(2, ctx.hashCode(), new TaskCallback<Object, Void, Object>() {
                @Override
                public void onPreTask() {
                    super.onPreTask();
                    if (ctx instanceof BaseToolbarActivity)
                        ((BaseToolbarActivity) ctx).showProgress(null, "正在处理，请稍等");
                }

                @Override
                public Object executeTask(Object[] args) throws ApiException, HttpStatusException, JSONException {

                    // The view is captured inside executeTask, so the captured bitmap reflects the
                    // view at the moment the task runs.
                    Bitmap bitmap = DensityUtils.captureView(view);

                    // The file name is fixed, so each share overwrites the same cache file.
                    File file = new File(StoragePaths.getCacheDir(), "share.jpg");
                    FileUtil.writeBytes(DensityUtils.toBytes(bitmap), file);

                    String remoteUrl = SystemApi.getInstance().uploadFile(file);
                    // Only the last path segment of the returned url is kept; a result ending in
                    // /img/abc.jpg gives abc.jpg.
                    String imagUrl = Uri.parse(remoteUrl).getLastPathSegment();

                    // Builds H5 + "contentDetail?key=id&imageUrl=segment". For example, key
                    // themeId, id 7 and segment abc.jpg give
                    // contentDetail?themeId=7&imageUrl=abc.jpg.
                    String webUrl = String.format(Locale.getDefault(),
                            "%scontentDetail?%s=%s&imageUrl=%s",
                            ApiClient.H5,
                            key,
                            id,
                            imagUrl);

                    // The link and bitmap travel together in this array, and onTaskSuccess reads
                    // them back by the same positions.
                    return new Object[]{webUrl, bitmap};
                }

                @Override
                public void onTaskFinish() {
                    super.onTaskFinish();
                    if (ctx instanceof BaseToolbarActivity)
                        ((BaseToolbarActivity) ctx).closeProgress();
                }

                @Override
                public void onTaskSuccess(Object obj) {
                    Object[] objs = (Object[]) obj;

                    content.webUrl = (String) objs[0];
                    Logger.info("adventure-main", "weburl:" + content.webUrl);

                    ShareDialog shareDialog = new ShareDialog(ctx);
                    shareDialog.show(content, (Bitmap) objs[1], isUpload);
                }

            });
        } else {
            // No upload is needed here, so the capture and the dialog happen right away on the
            // calling thread.
            Bitmap bitmap = DensityUtils.captureView(view);

            ShareDialog shareDialog = new ShareDialog(ctx);
            shareDialog.show(content, bitmap, isUpload);
        }
    }


    /**
     * 分享
     * @param ctx
     *      当前页
     * @param content
     *      分享内容
     * @param imageUrl
     *      上传或获取远程图片链接
     */
    public static void share(Context ctx, ShareContent content, String imageUrl) {
        // With isUpload false the delegate never builds a link, so content.webUrl is used as
        // given.
        share(ctx, content, imageUrl, false, 0);
    }

    public static void share(Context ctx, ShareContent content, String imageUrl, boolean isUpload, long projectId) {

        // The bitmap is fetched in executeTask because Glide's get() blocks until the image is
        // loaded.
        TaskRunner.execute(2, ctx.hashCode(), new TaskCallback() {
            @Override
            public void onPreTask() {
                super.onPreTask();
                if (ctx instanceof BaseToolbarActivity) {
                    ((BaseToolbarActivity) ctx).showProgress(null, "加载中...", dialog -> {
                        // Dismissing the progress dialog cancels this task under the same
                        // ctx.hashCode() tag it was started with. Inside the lambda, this is the
                        // enclosing callback.
                        TaskRunner.cancel(ctx.hashCode(), this);
                    });
                }
            }

            @Override
            public Object executeTask(Object[] args)
                    throws InterruptedException,
                    ExecutionException {
                ImageLoader loader = ImageLoader.forUrl(imageUrl);
                // Integer.MIN_VALUE for both sides is Glide's original-size request, so the bitmap
                // is loaded at its full dimensions.
                return Glide.with(ctx)
                        .asBitmap()
                        .load(loader.url) //加载图片(根据url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // A failed load shows a toast, and no dialog opens.
                Toaster.showWhenForeground("分享失败");
            }

            @Override
            public void onTaskFinish() {
                if (ctx instanceof BaseToolbarActivity) {
                    ((BaseToolbarActivity) ctx).closeProgress();
                }
            }

            @Override
            public void onTaskSuccess(Object obj) {
                Bitmap bitmap = (Bitmap) obj;

                if (isUpload && TextUtils.isEmpty(content.webUrl)) { // 是否需要上传图片获取链接
                    // Unlike the view path, nothing is uploaded here. The link reuses the last
                    // segment of the given imageUrl, so for projectId 15 and an url ending in
                    // /a/b.png the result is contentDetail?projectId=15&imageUrl=b.png.
                    String imagUrl = Uri.parse(imageUrl).getLastPathSegment();
                    content.webUrl = String.format(Locale.getDefault(),
                            "%scontentDetail?%s&imageUrl=%s",
                            ApiClient.H5,
                            "projectId=" + projectId,
                            imagUrl);
                }
                ShareDialog shareDialog = new ShareDialog(ctx);
                shareDialog.show(content, bitmap, isUpload);
            }

        });
    }

    /**
     * 分享
     * @param ctx
     *      当前页
     * @param content
     *      分享内容
     * @param bitmap
     *      分享图片
     */
    public static void share(Context ctx, ShareContent content, Bitmap bitmap) {
        // No background work happens here: the caller's bitmap goes straight into the dialog with
        // isUpload false.
        ShareDialog shareDialog = new ShareDialog(ctx);
        shareDialog.show(content, bitmap,false);
    }


}

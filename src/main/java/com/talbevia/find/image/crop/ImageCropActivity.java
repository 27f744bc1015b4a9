/*
 * Loads an image from a file Uri or an "/asset/" path, downsamples it and applies its EXIF
 * rotation, then shows it in ImageCropView with a fixed aspect ratio. On finish it maps the crop
 * frame back into the original file's pixel coordinates, decodes only that region, reapplies
 * rotation and writes it to outPath. Callers start it through cropImage with
 * startActivityForResult and receive RESULT_OK, RESULT_CANCELED or one of the negative CROP_
 * codes. decodeBitmap, called from initData, fills originWidth, originHeight, originRotate and
 * mBitmapScale, which CropAndSaveTask reads later. rotate and mBitmap are shared between
 * RotateTask and the save path under rotateLock, and both tasks run through TaskRunner under this
 * activity's hashCode, which onDestroy cancels.
 */
package com.talbevia.find.image.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.log.Logger;
import background.worker.TaskRunner;

import app.util.DensityUtils;

import com.talbevia.find.image.R;
import com.talbevia.find.image.crop.util.BitmapUtil;
import com.talbevia.find.image.crop.view.ImageCropView;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageCropActivity extends BaseToolbarActivity implements View.OnClickListener {

    //自定义回调码
    public static final int CROP_ERROR = -1001;
    /**
     * These negative codes go straight into setResult, so the caller's onActivityResult sees them
     * as the result code itself rather than as RESULT_OK or RESULT_CANCELED.
     */
    public static final int CROP_SIZE_ERROR = -1002;
    public static final int CROP_CANCEL = -1003;

    public static final String KEY_ORIGINAL_BITMAP_URI = "KEY_ORIGINAL_BITMAP_URI";         //原图 Uri
    public static final String KEY_ASPECT_X = "KEY_ASPECT_X";                               //切边长宽比率 x
    public static final String KEY_ASPECT_Y = "KEY_ASPECT_Y";                               //切边长宽比率 y
    public static final String KEY_OUT_FILE_PATH = "KEY_OUT_FILE_PATH";                     //切边后输出的文件
    public static final String KEY_SAVE_QUALITY = "KEY_SAVE_QUALITY";                       //保存图片的品质
    public static final String KEY_COMPRESS_FORMAT = "KEY_COMPRESS_FORMAT";                 //保存图片的类型
    public static final String KEY_MAX_WIDTH = "KEY_MAX_WIDTH";                             //允许图片的最大宽度
    public static final String KEY_MAX_HEIGHT = "KEY_MAX_HEIGHT";                           //允许图片的最大高度
    public static final String KEY_MIN_SIZE = "KEY_MIN_SIZE";                               //图片的最小长度
    public static final String KEY_SCALE = "KEY_SCALE";                                     //输出是否缩放

    /**
     * saveBitmap only tests for 0, so any other value, not just 1, selects PNG.
     */
    public static final int COMPRESS_FORMAT_JPEG = 0;            //JPEG
    public static final int COMPRESS_FORMAT_PNG = 1;             //PNG

    public ImageCropView imageCropView;                     //切边view
    public Bitmap mBitmap;                            // 主要工作对象
    public Uri originalBitmapUri;                  // 传入的 uri
    public String outPath;                       // 裁切后输出的文件地址
    public View contentView;                       // 界面的 view
    public TextView leftBottomBtn;
    public TextView rightBottomBtn;

    public int aspectX;                              // 目标切边宽度比例
    public int aspectY;                              // 目标切边高度比例
    public int saveQuality;                          // 保存图片的品质
    public int compressFormat = 0;                   // 压缩格式
    /**
     * These screen-based defaults are replaced in initData by the extras, which default to 1080
     * each.
     */
    public int maxWidth = DensityUtils.getScreenWidth() * 2;                             // 进行切辩操作最大加载图片，超出范围进行压缩
    public int maxHeight = maxWidth;                            // 进行切辩操作最大加载图片，超出范围进行压缩


    /**
     * Read with no default, so when the extra is absent it is 0 and the size check in
     * checkImageSize can never fail.
     */
    public int minPix;                            // 切辩图片像素的最小长度，不足提示

    /**
     * User rotation in degrees, stepping 90, 180, 270 and wrapping to 0; CropAndSaveTask adds
     * originRotate to it.
     */
    public float rotate = 0.0f;                      //旋转的角度
    public final Lock rotateLock = new ReentrantLock();    //同步锁

    public int originRotate = 0;                     //原图片旋转的角度

    public int originWidth = 0;
    public int originHeight = 0;

    /**
     * Example: a 4000 px wide file decoded with sample size 3 comes out 1333 px wide, giving about
     * 0.333; CropAndSaveTask divides crop coordinates by it to reach file pixels.
     */
    public float mBitmapScale = 1;             // mBitmap 与原始图片的缩放比例, 保存的时候，需要将裁剪框的坐标变换到原始坐标中;

    public boolean mSaving;                     // 是否正在保存中

    /**
     * Always requests quality 85, JPEG, a 1080 x 1080 limit and a 100 px minimum; srcPath becomes
     * a file Uri whose path is read back by getFileInputStream.
     */
    public static void cropImage(Activity context,
                                 String srcPath,
                                 String outPath,
                                 int aspectX,
                                 int aspectY,
                                 int requestCode) {

        Bundle bundle = new Bundle();                  //用于存放对象的bundle，可以用来传递对象
        bundle.putParcelable(KEY_ORIGINAL_BITMAP_URI, Uri.fromFile(new File(srcPath)));   //裁切的原图
        bundle.putString(KEY_OUT_FILE_PATH, outPath);  //裁切后输出的文件
        bundle.putInt(KEY_ASPECT_X, aspectX);               //目标切边宽度比例
        bundle.putInt(KEY_ASPECT_Y, aspectY);               //目标切边高度比例
        bundle.putBoolean(KEY_SCALE, true);                 //输出是否缩放

        bundle.putInt(KEY_SAVE_QUALITY, 85);
        bundle.putInt(KEY_COMPRESS_FORMAT, 0);
        bundle.putInt(KEY_MAX_WIDTH, 1080);
        bundle.putInt(KEY_MAX_HEIGHT, 1080);
        bundle.putInt(KEY_MIN_SIZE, 100);

        Intent intent = new Intent(context, ImageCropActivity.class);             //指定新意图
        intent.putExtras(bundle);                        //设置传递给新activit的数据bundle
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView because initView hands the decoded mBitmap and aspect
        // ratio to the crop view.
        setContentView(R.layout.activity_image_crop);

        leftBottomBtn = (TextView) findViewById(R.id.cancel);
        rightBottomBtn = (TextView) findViewById(R.id.finish);

        setTitle("裁切图片");
        initData();
        initView();
        initEvent();
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    /**
     * 副主程：初始化参数
     */
    public void initData() {

        // Assumes the starting intent carries extras, as cropImage guarantees; a missing extras
        // bundle would throw here, outside the try.
        Bundle extras = this.getIntent().getExtras();                          //获得bundle中传过来的数据
        originalBitmapUri = (Uri) extras.getParcelable(KEY_ORIGINAL_BITMAP_URI);
        outPath = extras.getString(KEY_OUT_FILE_PATH);
        aspectX = extras.getInt(KEY_ASPECT_X, 1);
        aspectY = extras.getInt(KEY_ASPECT_Y, 1);
        saveQuality = extras.getInt(KEY_SAVE_QUALITY, 85);
        maxWidth = extras.getInt(KEY_MAX_WIDTH, 1080);
        maxHeight = extras.getInt(KEY_MAX_HEIGHT, 1080);
        compressFormat = extras.getInt(KEY_COMPRESS_FORMAT, 0);
        minPix = extras.getInt(KEY_MIN_SIZE);
        try {
            if (mBitmap == null)
                mBitmap = decodeBitmap(originalBitmapUri, maxWidth, maxHeight);//初始化图片

            // Compares the downsampled bitmap, not the original file, against minPix.
            checkImageSize();                         //检查图片是否大于切边要求尺寸
        } catch (Throwable e) {
            Logger.error("common-image", e);

            onCropImageFinish(CROP_ERROR);                   //结束切边activity
        }
    }

    private void checkImageSize() {

        int height = mBitmap.getHeight();
        int width = mBitmap.getWidth();
        if (height < minPix || width < minPix)               //判断图片是否小于限制大小
            onCropImageFinish(CROP_SIZE_ERROR);
    }

    public void initView() {
        imageCropView = (ImageCropView) findViewById(R.id.image);             //初始化切边 view

        imageCropView.setImageBitmap(mBitmap);                      //设置 ImageCropView 需要操作的位图
        imageCropView.setAspectRatio(aspectX, aspectY);             // 切边宽高比
    }

    private void initEvent() {
        leftBottomBtn.setOnClickListener(this);
        rightBottomBtn.setOnClickListener(this);
    }

    /**
     * 页面监听对象实现
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            onCropImageFinish(CROP_CANCEL);                      //点击取消时，结束切边 activity
        } else if (id == R.id.finish) {
            performSave();                                      //点击完成时，执行保存操作
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Cancels any pending rotate or save task queued under the same hashCode key before
        // mBitmap is recycled below.
        TaskRunner.cancel(hashCode());
        super.onDestroy();

        if (mBitmap != null)
            mBitmap.recycle();
    }

    /**
     * 执行保存操作
     */
    public void performSave() {

        // mSaving is only ever set, so after the first tap on finish every later tap is ignored
        // for the rest of this activity.
        if (mSaving)
            return;

        mSaving = true;

        // CropAndSaveTask treats the returned rectangle as coordinates in the displayed, rotated
        // mBitmap; the returned bitmap replaces mBitmap and serves as the fallback that gets saved
        // if the region decoder cannot be opened.
        Pair<RectF, Bitmap> pair = imageCropView.getCroppedInfo();
        mBitmap = pair.second;
        TaskRunner.execute(2, hashCode(), new CropAndSaveTask(this, pair.first));
    }

    /**
     * Decodes in two passes over a freshly opened stream each time: the first reads only the
     * bounds and picks inSampleSize, the second decodes pixels, records mBitmapScale and applies
     * the EXIF rotation.
     */
    private Bitmap decodeBitmap(Uri bitmapUri, int reqWidth, int reqHeight) throws IOException {

        InputStream inputStream = null;
        try {
            String path = bitmapUri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap;
            // 第一次只读取尺寸，第二次按采样率加载位图
            while (true) {
                inputStream = getFileInputStream(path);//加载原图
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                if (!options.inJustDecodeBounds) {
                    // The scale is taken from the decoded width before rotation so that it stays
                    // in the file's own orientation.
                    if (originWidth == 0 || bitmap.getWidth() == 0)
                        mBitmapScale = 1;
                    else
                        mBitmapScale = bitmap.getWidth() * 1.0f / originWidth;

                    originRotate = readPictureDegree(path);
                    bitmap = rotaingImageView(originRotate, bitmap);

                    break;
                }

                // On the out-of-memory retry reqWidth is 640, so this caps the target below the
                // configured maximum.
                int btw = Math.min(reqWidth, maxWidth);
                int bth = Math.min(reqHeight, maxHeight);

                originWidth = options.outWidth;
                originHeight = options.outHeight;

                //判断traget和原图那个宽高比例大（大比小缩放的更多）
                boolean bBigHeight = (Math.abs(options.outHeight - bth) >= Math.abs(options.outWidth - btw));

                options.inJustDecodeBounds = false;
                // Sampling happens only when the pixel area reaches the target area; otherwise
                // inSampleSize stays unset and the image decodes at full size. A quotient of 0
                // behaves like 1.
                if (options.outHeight * options.outWidth >= btw * bth)//图片大于最大尺寸，缩放
                    options.inSampleSize = (int) (bBigHeight ? (double) (options.outHeight / bth) : (options.outWidth / btw));

                // The bounds pass consumes the stream, so it is closed here and the loop opens a
                // new one for the pixel pass.
                inputStream.close();
            }

            return bitmap;
        } catch (Throwable t) {
            // The retry passes 640, which fails the reqHeight > 640 test, so there is at most one
            // retry; every other error is rethrown to initData.
            if (t instanceof OutOfMemoryError && reqHeight > 640) {
                System.gc();
                return decodeBitmap(bitmapUri, 640, 640);
            } else {
                throw t;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private InputStream getFileInputStream(String path) throws IOException {

        InputStream inputStream;
        // Strips everything through the 7-character "/asset/" prefix and opens the rest from the
        // app's assets; the other branch ignores path and opens originalBitmapUri directly.
        if (path.startsWith("/asset/"))
            inputStream = getAssets().open(path.substring(path.indexOf("/asset/") + 7, path.length()));
        else
            inputStream = getContentResolver().openInputStream(originalBitmapUri);

        return inputStream;
    }

    /**
     * 图片旋转
     */
    private void performRotate() {

        // Runs rotate() through RotateTask under the same task key that onDestroy cancels.
        TaskRunner.execute(2, hashCode(), new RotateTask(this));
    }

    /**
     * 完成
     */
    public void onCropSuccess() {

        Intent data = new Intent();//返回成功
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 完成，并告知完成信息
     */
    public void onCropImageFinish(int result) {

        // Once finish() has been requested, later calls are ignored, so the first result code
        // wins; values not listed in the switch do nothing.
        if (isFinishing())
            return;

        switch (result) {
            //取消状态下，点击取消按钮时调用
            case CROP_CANCEL:
                setResult(RESULT_CANCELED);
                finish();
                break;
            //切边错误，比如写文件失败等
            case CROP_ERROR:
                setResult(CROP_ERROR);
                finish();
                break;
            //图片尺寸小于最小值，默认为100
            case CROP_SIZE_ERROR:
                setResult(CROP_SIZE_ERROR);
                finish();
                break;
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public int readPictureDegree(String path) {
        // EXIF orientation 3, 6 and 8 map to 180, 90 and 270; a missing tag, any other value
        // including the mirrored ones, or a read error gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", 0);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The filtered createBitmap returns a bitmap rotated by angle and moved back to the
        // origin; the null check keeps the input if no bitmap is returned.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (null == resizedBitmap)
            return bitmap;

        return resizedBitmap;
    }

    /**
     * 旋转
     */
    public void rotate() {

        try {
            // Holding rotateLock keeps saveBitmap from compressing mBitmap while it is being
            // swapped and recycled here.
            rotateLock.lock();                     //同步锁操作
            rotate += 90f;
            if (rotate >= 360f)
                rotate = 0f;
            Matrix matrix = new Matrix();
            // createBitmap places the rotated pixels at the origin of the new bitmap, so the 0.5
            // pivot does not shift the result.
            matrix.setRotate(90f, 0.5f, 0.5f);
            Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            Bitmap temp = mBitmap;
            mBitmap = bitmap;
            // The field points at the new bitmap before the old one is recycled; RotateTask then
            // hands the new one to the view.
            temp.recycle();

            System.gc();
        } catch (Exception e) {
            Logger.error("common-image", e);
        } finally {
            rotateLock.unlock();
        }
    }

    /**
     * 图片切边保存操作
     */
    public class CropAndSaveTask extends TaskRunner.TaskCallback {
        public int rotation = 0;
        public Rect cropRect = new Rect();
        public ProgressDialog progressDialog;

        /**
         * Maps the crop rectangle from displayed-bitmap coordinates to file pixels: first undo the
         * downsampling with 1/mBitmapScale, then undo the combined EXIF and user rotation.
         */
        public CropAndSaveTask(Activity activity, RectF rect) {

            progressDialog = ProgressDialog.show(activity, null, "图片裁切中...");

            Matrix mat = new Matrix();
            mat.postScale(1 / mBitmapScale, 1 / mBitmapScale);

            rotation = (int) (rotate + originRotate);
            // Reduces the sum modulo 360, so originRotate 90 plus rotate 270 gives 0 and needs no
            // mapping.
            rotation = rotation - (rotation / 360) * 360;
            switch (rotation) {
                case 90: {

                    // Undoes a 90° clockwise turn: rotating by -90 sends (x, y) to (y, -x), and
                    // the shift gives (y, originHeight - x), so the displayed top-left corner
                    // lands at the original's bottom-left.
                    mat.postRotate(-90f, 0, 0);
                    mat.postTranslate(0, originHeight);
                    break;
                }
                case 180: {
                    mat.postRotate(-180f, 0, 0);
                    mat.postTranslate(originWidth, originHeight);
                    break;
                }

                case 270: {

                    mat.postRotate(-270f, 0, 0);
                    mat.postTranslate(originWidth, 0);
                    break;
                }
                default: {
                    break;
                }
            }

            mat.mapRect(rect);
            // Adding 0.5 before the int cast rounds each edge, and clamping keeps the rectangle
            // inside the original image so decodeRegion gets valid bounds.
            cropRect.left = Math.max(0, (int) (rect.left + 0.5));
            cropRect.top = Math.max(0, (int) (rect.top + 0.5));
            cropRect.right = Math.min(originWidth, (int) (rect.right + 0.5));
            cropRect.bottom = Math.min(originHeight, (int) (rect.bottom + 0.5));
        }

        /**
         * 保存切边图片到输出文件
         */
        public File saveBitmap(Bitmap bitmap) {

            // Returns null on any failure, including compress returning false, and onTaskSuccess
            // turns that into CROP_ERROR.
            File file = null;
            FileOutputStream out = null;
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The lock stops rotate() from recycling mBitmap while it is being compressed,
                // which matters on the fallback path that passes mBitmap here.
                rotateLock.lock();//同步锁操作

                file = new File(outPath);
                out = new FileOutputStream(file);
                if (!bitmap.compress(compressFormat == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, saveQuality, out))
                    throw new IOException("compress returned false");
                out.flush();
            } catch (Exception e) {
                // Reported on the main thread by onTaskSuccess, which sees the null file.
                file = null;
            } finally {
                rotateLock.unlock();
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
            return file;
        }

        @Override
        public void onPreTask() {
            super.onPreTask();
            if (progressDialog != null)
                progressDialog.show();
        }

        @Override
        public Object executeTask(Object... params) {

            BitmapRegionDecoder regionDecoder;
            InputStream regionStream = null;
            try {
                // Reopens the original file so that only the crop area is decoded at file
                // resolution instead of cropping the downsampled mBitmap; if it cannot be opened,
                // the crop view's bitmap is saved at display resolution instead.
                regionStream = getFileInputStream(originalBitmapUri.getPath());
                regionDecoder = BitmapRegionDecoder.newInstance(regionStream, false);
            } catch (IOException e) {
                return saveBitmap(mBitmap);
            } finally {
                if (regionStream != null) {
                    try {
                        regionStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Negative widths or heights are clamped to 0 before the sample size is computed
            // against the output limits.
            int sampleSize = BitmapUtil.calculateInSampleSize(Math.max(0, cropRect.right - cropRect.left),
                    Math.max(0, cropRect.bottom - cropRect.top), maxWidth, maxHeight);
            options.inSampleSize = sampleSize;

            Bitmap bitmap;
            try {
                bitmap = regionDecoder.decodeRegion(cropRect, options);
            } finally {
                regionDecoder.recycle();
            }
            // Sampling alone can leave the region larger than maxWidth or maxHeight, so it is
            // scaled down further to fit.
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)
                bitmap = BitmapUtil.scaleBitmap(bitmap, maxWidth, maxHeight);

            // The region is decoded in the file's stored orientation, so the combined rotation is
            // applied again to match what the user saw.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            return saveBitmap(bitmap);
        }

        /**
         * Any exception thrown by executeTask, such as from decodeRegion, ends the activity with
         * CROP_ERROR.
         */
        @Override
        public void onTaskError(Exception e) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            onCropImageFinish(CROP_ERROR);
        }

        @Override
        public void onTaskSuccess(Object result) {
            // A successful result carries no data; the caller reads the image from the outPath it
            // supplied.
            File file = (File) result;
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (file == null) {
                    onCropImageFinish(CROP_ERROR);
                    return;
                }
                onCropSuccess();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 旋转图片
     */
    public class RotateTask extends TaskRunner.TaskCallback<Object, Object, Object> {

        public ProgressDialog progressDialog = null;


        public RotateTask(Activity activity) {

            // The dialog is shown as soon as the task is built, and onPreTask shows it again if
            // needed.
            if (activity != null)
                progressDialog = ProgressDialog.show(activity, null, "处理中");
        }

        @Override
        public Object executeTask(Object... params) {

            rotate();
            return null;
        }

        @Override
        public void onPreTask() {

            super.onPreTask();
            if (progressDialog != null)
                progressDialog.show();

        }

        @Override
        public void onTaskSuccess(Object result) {

            super.onTaskSuccess(result);

            // rotate() has replaced mBitmap and recycled the old one, so the view is reset and
            // given the new bitmap before it draws again.
            imageCropView.resetDisplay();
            imageCropView.setImageBitmap(mBitmap);//设置 ImageCropView 需要操作的位图

            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
}

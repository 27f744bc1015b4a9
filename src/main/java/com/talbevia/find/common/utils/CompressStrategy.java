/*
 * Compresses an image file into a JPEG at descPath. compress reads only the image bounds, then
 * thirdCompress picks a target size and a kilobyte budget from the dimensions and the byte size.
 * With no target, the image is re-encoded at full quality. Otherwise it is decoded with
 * subsampling, turned upright from its EXIF orientation, and saved while the JPEG quality drops in
 * steps of 6. dest must be called before compress, or descPath is null when the output is written.
 */
package com.talbevia.find.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.util.DensityUtils;

import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressStrategy {

    public File file;
    public String descPath;
    public String path;

    public CompressStrategy(File file) {
        this.file = file;
        this.path = file.getAbsolutePath();
    }

    public static CompressStrategy build(File src) {
        return new CompressStrategy(src);
    }

    public static int[] getImageSize(String imagePath) {
        int flag[] = {0, 0};
        BitmapFactory.Options optsBound = new BitmapFactory.Options();
        // Only the header is read, so finding the size allocates no pixel memory.
        optsBound.inJustDecodeBounds = true;
        optsBound.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, optsBound);
        flag[0] = optsBound.outWidth;
        flag[1] = optsBound.outHeight;
        return flag;
    }

    /**
     * 获取照相角度
     */
    public static int getImageSpinAngle(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Any other orientation value, mirrored ones included, leaves the angle at 0, and an
            // unreadable file is logged and also gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                //顺时针旋转90度
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                //顺时针旋转180度
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                //顺时针旋转270度
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            Logger.error("business-framework", e);
        }
        return degree;
    }

    /**
     * 根据角度进行图片旋转
     */
    public static Bitmap rotatingImage(int angle, Bitmap bitmap) {
        //判断角度是否为零,如果为零就直接返回
        if (angle == 0) {
            return bitmap;
        }
        //矩阵
        Matrix matrix = new Matrix();
        //需要旋转的角度
        matrix.postRotate(angle);
        // A turn of 90 or 270 swaps width and height, and the filter flag smooths the resampled
        // pixels; the source bitmap is left for the caller.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bmp;
    }

    public static File saveImage(String filePath, Bitmap bitmap, long maxSize, long srcFileSize) {
        // filePath must contain '/', since otherwise lastIndexOf gives -1 and substring throws.
        File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int inputQuality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, inputQuality, baos);
        // The quality floor shrinks as the first encode grows relative to the source. For example,
        // a 2,000,000-byte source that encodes to 800,000 bytes gives a ratio of 0.4 and a floor
        // of 60. A ratio of 1 or more, including a srcFileSize of 0, gives a floor of 6.
        int minQuality = Math.max(6, (int) (100 - Math.min(1, baos.toByteArray().length * 1.0f / (srcFileSize)) * 100));

        //每次降低6的质量，直到不超过目标大小或到达最低质量
        while (baos.toByteArray().length / 1024 > maxSize && inputQuality > minQuality) {
            baos.reset();
            inputQuality -= 6;
            bitmap.compress(Bitmap.CompressFormat.JPEG, inputQuality, baos);
        }

        // Recycled here, so the caller must not reuse the bitmap after this call, even when null
        // is returned below.
        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            // A write error is logged and null is returned.
            Logger.error("business-framework", e);
            return null;
        } finally {
            // Both streams are closed whether the write succeeded or failed.
            DensityUtils.closeQuietly(fos, baos);
        }

        return new File(filePath);
    }

    public static File saveImageNoCompress(String fromFilePath, String destFilePath) {
        // Re-encodes at quality 100 with no scaling, turned upright from EXIF. An undecodable
        // source gives a null bitmap and throws.
        Bitmap bitmap = rotatingImage(getImageSpinAngle(fromFilePath), BitmapFactory.decodeFile(fromFilePath));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFilePath);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            Logger.error("business-framework", e);
            return null;
        } finally {
            DensityUtils.closeQuietly(fos, baos);
        }

        return new File(destFilePath);
    }

    /**
     * Target pixel size in the image's own orientation, plus a budget that saveImage compares
     * against the encoded length in kilobytes.
     */
    public static class CompressTarget {
        public int width;
        public int height;
        public long maxSizeKb;

        public CompressTarget(int width, int height, long maxSize) {
            this.width = width;
            this.height = height;
            this.maxSizeKb = maxSize;
        }
    }

    /**
     * size is in bytes. The result is null when either side is 0 or when a small, near-square
     * image needs no resizing.
     */
    public static CompressTarget thirdCompress(int imgWidth, int imgHeight, double size) {
        if (imgWidth == 0 || imgHeight == 0) {
            return null;
        }

        // Odd sides are rounded up to even, so 1001 becomes 1002.
        if (imgWidth % 2 == 1) {
            imgWidth++;
        }

        if (imgHeight % 2 == 1) {
            imgHeight++;
        }

        // Working with a short and a long side lets portrait and landscape share one set of rules;
        // the result is swapped back at the end.
        boolean rotation = imgWidth > imgHeight;

        int shortSide = rotation ? imgHeight : imgWidth;
        int longSide = rotation ? imgWidth : imgHeight;

        double scale = shortSide * 1.0 / longSide;
        int targetShotSide = 0;
        int targetLongSide = 0;
        double maxSize = 0.0;

        // Aspect ratios above 9:16, up to square.
        if (scale <= 1 && scale > 0.5625) {
            // For example, 1200×1600 at 300 KB keeps its size with multiple 1,920,000 / 2,768,896
            // ≈ 0.69, so the budget is about 104 KB; under 150 KB it returns null.
            if (longSide < 1664) {
                // 普通压缩，保持原尺寸
                if (size / 1024.0 < 150) {
                    return null;
                }

                targetShotSide = shortSide;
                targetLongSide = longSide;

                double multiple = shortSide * longSide / Math.pow(1664, 2);
                maxSize = 150 * multiple < 80 ? 80 : 150 * multiple;
            } else if (longSide >= 1664 && longSide < 4990) {
                // 中度

                targetShotSide = shortSide / 2;
                // For example, 3000×4000 becomes 1500×2000, and 3,000,000 / 6,225,025 ≈ 0.48 gives
                // a budget of about 144 KB.
                targetLongSide = longSide / 2;

                double multiple = (targetShotSide * targetLongSide) / Math.pow(2495, 2);
                maxSize = 300 * multiple < 100 ? 100 : 300 * multiple;
            } else if (longSide >= 4990 && longSide < 10240) {

                targetShotSide = shortSide / 4;
                // For example, 5000×6000 becomes 1250×1500, and 1,875,000 / 6,553,600 ≈ 0.29 gives
                // about 86 KB, so the floor of 120 KB applies.
                targetLongSide = longSide / 4;

                double multiple = (targetShotSide * targetLongSide) / Math.pow(2560, 2);
                maxSize = 300 * multiple < 120 ? 120 : 300 * multiple;

            } else {
                // 超大尺寸

                double _devide = Math.max(1.0F, longSide * 1.0F / 1280.0F);
                // The long side is brought to 1280; 10240×8000 is divided by 8 to give 1280×1000.
                targetShotSide = (int) (shortSide / _devide);
                targetLongSide = (int) (longSide / _devide);
                double multiple = (targetShotSide * targetLongSide) / Math.pow(2560, 2);
                maxSize = 300 * multiple < 120 ? 120 : 300 * multiple;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Aspect ratios between 1:2 and 9:16 return null only when the image is both short and
            // small.
            if (longSide < 1280 && size / 1024.0 < 200) {
                return null;
            }

            double _devide = Math.max(1.0F, longSide * 1.0F / 1280.0F);
            targetShotSide = (int) (shortSide / _devide);
            targetLongSide = (int) (longSide / _devide);
            // For example, 720×1280 keeps its size with divisor 1, and 921,600 / 3,686,400 = 0.25
            // gives 100 KB, so the 120 KB floor applies.
            double multiple = (targetShotSide * targetLongSide) / (1440.0 * 2560.0);
            maxSize = 400 * multiple < 120 ? 120 : 400 * multiple;
        } else {

            // For narrow images, _devide is the long side that a 1280-pixel short side would have,
            // so ratio works out to shortSide / 1280. In this band a target is returned whatever
            // the file size.
            double _devide = (1280.0 / scale);
            // 长边缩放倍数，最小为1
            double ratio = Math.max(1.0, longSide / _devide);

            targetShotSide = (int) (shortSide / ratio);
            targetLongSide = (int) (longSide / ratio);
            // For example, 1000×3000 keeps its size because ratio is max(1, 0.78), and 3,000,000 /
            // 4,915,200 ≈ 0.61 gives about 305 KB.
            double multiple = (targetShotSide * targetLongSide) / (1280.0 * _devide);
            maxSize = 500 * multiple < 120 ? 120 : 500 * multiple;
        }

        CompressTarget ret = new CompressTarget(
                rotation ? targetLongSide : targetShotSide,
                rotation ? targetShotSide : targetLongSide,
                (long) maxSize
        );

        return ret;
    }


    public File compress() {
        int[] imageSize = getImageSize(path);
        int width = imageSize[0];
        int height = imageSize[1];

        CompressTarget target = thirdCompress(width, height, file.length());

        if (null == target) {
            // descPath must already be set through dest, since it is the output path here too.
            return saveImageNoCompress(path, descPath);
        }


        // The decoded bitmap only approximates the target, because subsampling shrinks by whole
        // factors; the kilobyte budget is then met through JPEG quality.
        Bitmap resultBitmap = compress(path, target.width, target.height);
        int angle = getImageSpinAngle(path);
        Bitmap rotatedBitmap = rotatingImage(angle, resultBitmap);
        return saveImage(descPath, rotatedBitmap, target.maxSizeKb, file.length());
    }

    public CompressStrategy dest(String target) {

        this.descPath = target;
        return this;
    }

    public CompressStrategy dest(File target) {
        descPath = target.getAbsolutePath();
        return this;
    }


    // 压缩策略
    public static Bitmap compress(String filePath, int mw, int mh) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        int be = 1;
        if (height > mh || width > mw) {
            int beWidth = width / 2;
            int beHeight = height / 2;
            while (beHeight / be > mh && beWidth / be > mw) {
                be = be * 2;
            }
        }
        opts.inSampleSize = be;
        opts.inJustDecodeBounds = false;

        // 缩放
        int heightRatio = (int) Math.ceil(opts.outHeight / (float) mh);
        int widthRatio = (int) Math.ceil(opts.outWidth / (float) mw);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                opts.inSampleSize = heightRatio;
            } else {
                opts.inSampleSize = widthRatio;
            }
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        return bitmap;
    }
}

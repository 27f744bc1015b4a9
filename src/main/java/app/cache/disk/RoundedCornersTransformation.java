/*
 * Glide bitmap transformation that paints the source through a rounded-rectangle path, with a
 * separate radius for each corner. It center-crops first when the scale type is CENTER_CROP. The
 * output is a pooled ARGB_8888 bitmap the size of the possibly cropped source, with alpha enabled
 * so the cut corners stay transparent. equals and the disk key cover all four radii and the scale
 * type.
 */
package app.cache.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    public static final String ID =
            RoundedCornersTransformation.class.getName() + ".1";
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public int topLeftRadius = 0;
    public int bottomLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomRightRadius = 0;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedCornersTransformation(int topLeftRadius, int bottomLeftRadius, int topRightRadius, int bottomRightRadius, ImageView.ScaleType scaleType) {
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;

        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.scaleType = scaleType;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap processBmp = toTransform;
        // Only CENTER_CROP changes the source. Any other scale type draws the bitmap at its own
        // size and ignores outWidth and outHeight.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            processBmp = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }

        final Bitmap result = pool.get(processBmp.getWidth(), processBmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // A recycled source yields the blank pooled bitmap instead of being drawn from.
        if (processBmp.isRecycled()) {
            return result;
        }

        Canvas canvas = new Canvas(result);
        // addRoundRect takes x,y radius pairs clockwise from the top-left, so each corner's single
        // radius fills both slots. For example, TL=8, BL=0, TR=8, BR=0 gives {8,8,8,8,0,0,0,0}.
        final float[] radii = new float[8];
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        RectF rect = new RectF(0, 0, result.getWidth(), result.getHeight());
        final Path path = new Path();

        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            Rect cropClip = canvas.getClipBounds();
            Matrix cropMatrix = canvas.getMatrix();
            float[] f = new float[9];
            cropMatrix.getValues(f);
            //转换为图片实际的比例
            for (int i = 0; i < radii.length; i++) {
                radii[i] /= f[Matrix.MSCALE_X];
            }
            rect.set(cropClip);
        }
        path.addRoundRect(rect, radii, Path.Direction.CW);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        // CLAMP repeats the edge pixels for any area of the path that lies past the source bitmap.
        paint.setShader(new BitmapShader(processBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return topLeftRadius == other.topLeftRadius && topRightRadius == other.topRightRadius &&
                    bottomLeftRadius == other.bottomLeftRadius && bottomRightRadius == other.bottomRightRadius &&
                    scaleType == other.scaleType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds the other three radii, each plus 527, so instances that only swap bottom-left,
        // top-right and bottom-right radii share a hash, while equals still separates them.
        // scaleType is left out, and equal objects still get equal hashes.
        int result = Util.hashCode(topLeftRadius);
        result += bottomLeftRadius + 527;
        result += topRightRadius + 527;
        result += bottomRightRadius + 527;
        return result * 31 + ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the four radii as 16 big-endian bytes in the order TL, BL, TR, BR, between the ID
        // bytes and the scale type's name, so changing any setting changes the disk key.
        byte[] radiusData = ByteBuffer.allocate(16).putInt(topLeftRadius).putInt(bottomLeftRadius)
                .putInt(topRightRadius).putInt(bottomRightRadius).array();
        messageDigest.update(radiusData);
        messageDigest.update(String.valueOf(scaleType).getBytes(Key.CHARSET));
    }
}

/*
 * Builds a Glide image request from fluent settings and starts it in into(). A loader holds either
 * a URL or a drawable resource id, plus placeholder, circle-crop and corner settings. The fluent
 * setters change and return the same instance, so one loader describes one request. into() turns
 * the settings into a CustomRequestBuilder and picks the target: the view itself, an
 * ImageViewTarget when a callback comes with a view, or a DrawableCallbackTarget when there is no
 * view. Static members hold the app-wide default placeholder and pass memory-trim calls on to
 * Glide.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.cache.disk.CustomRequestBuilder;
import app.cache.disk.CustomRequestManager;
import app.cache.disk.RoundedCornersTransformation;
import app.core.AppContextHolder;
import app.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;

public class ImageLoader {

    public String url;
    public int resId;
    public boolean circleCrop = false;
    public int cropSize = 300;
    /**
     * Field initializers copy the static default when a loader is created, so
     * setDefaultPlaceholder affects only loaders built after it.
     */
    public boolean placeholderEnabled = defaultSet;
    public int placeholderResId = defaultResId;
    /**
     * Corner radii given to RoundedCornersTransformation; the transformation is applied only if at
     * least one of them is positive.
     */
    public int left, top, right, bottom;
    /**
     * Corner radii set directly by callers; into() hands them to setPadding, whose four sides are
     * the same corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    public int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

    public static int defaultResId;
    public static boolean defaultSet;
    public static long cacheSize;
    public static File cacheDir;
    private static final String TAG = "ImageLoader";

    public static void setDefaultPlaceholder(int resId) {
        defaultSet = true;
        defaultResId = resId;
    }

    /**
     * Forwards the platform trim level to Glide, using the application context held in
     * AppContextHolder.
     */
    public static void trimMemory(int level) {
        Glide.get(AppContextHolder.context).onTrimMemory(level);
    }

    public static void clearMemory() {
        // onLowMemory clears Glide's in-memory caches.
        Glide.get(AppContextHolder.context).onLowMemory();
    }

    public static ImageLoader forUrl(String url) {
        return new ImageLoader(url, false);
    }

    public static ImageLoader forResource(int resId) {
        return new ImageLoader(resId, false);
    }

    public static ImageLoader load(String url) {
        return forUrl(url);
    }

    public static ImageLoader with(String url) {
        return forUrl(url);
    }

    /**
     * Start of the chain with(context).load(url).into(view): load(url) makes the loader that is
     * used, and into(view) takes the view's context.
     */
    public static ImageLoader with(Context context) {
        return forUrl(null);
    }

    /**
     * The mock flag is not used.
     */
    public ImageLoader(String url, boolean mock) {
        this.url = url;
    }

    /**
     * A positive resId takes priority over any URL in into().
     */
    public ImageLoader(int resId, boolean mock) {
        this.resId = resId;
    }

    public ImageLoader setPlaceholder(int resId) {
        placeholderEnabled = true;
        placeholderResId = resId;
        return this;
    }

    /**
     * The four values are the corner radii that into() reads.
     */
    public ImageLoader setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        return setPlaceholder(resId);
    }

    public ImageLoader corners(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public ImageLoader setCorners(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public ImageLoader radius(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public void load(Fragment fm, ImageView view) {
        into(fm.getContext(), view, null);
    }

    public void into(ImageView view) {
        into(view.getContext(), view, null);
    }

    public void into(final Context context, ImageView view,
                     final ImageCallback<Bitmap> callback) {
        try {
            CustomRequestBuilder builder;
            // A resId above zero wins over url; otherwise the URL, even a null one, is loaded as a
            // drawable.
            if (resId > 0) {
                // These casts need Glide.with to return a CustomRequestManager; a
                // ClassCastException would be caught and logged at the end.
                builder = ((CustomRequestManager) Glide.with(context)).load(Integer.valueOf(resId));
            } else {
                builder = (CustomRequestBuilder) ((CustomRequestManager) Glide.with(context)).asDrawable().load(url);
            }
            // The placeholder needs a positive id, and centerCrop is applied only together with
            // it.
            if (placeholderEnabled && placeholderResId > 0) {
                builder = builder.centerCrop().placeholder(placeholderResId);
            }
            if (circleCrop) {
                DrawableTransitionOptions c = new DrawableTransitionOptions();
                // cropSize is used as the cross-fade duration in milliseconds, 300 by default.
                DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(cropSize).setCrossFadeEnabled(false).build();
                c.crossFade(factory);
                builder.transition(c);
                builder = (CustomRequestBuilder) builder.apply(RequestOptions.circleCropTransform());
            } else {
                // Without circle crop, all animation is turned off.
                builder = builder.dontAnimate();
            }
            if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
                // Any positive radius field overwrites the setPadding values and changes the
                // loader itself; for example, topLeftRadius 8 with the others 0 gives left 8 and
                // top, right and bottom 0.
                setPadding(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            }
            if (left > 0 || bottom > 0 || top > 0 || right > 0) {
                // The arguments go in the order left, bottom, top, right, with the view's scale
                // type; a null view with a positive radius throws NullPointerException here, which
                // is caught below.
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(left, bottom,
                        top, right, view.getScaleType());
                builder = (CustomRequestBuilder) builder.apply(
                        new RequestOptions().transform(transformation));
            }

            if (callback == null) {
                builder.into(view);
            } else {
                if (view != null) {
                    // The same view is both Glide's target view and the view that setResource
                    // writes to.
                    builder.into(new ImageViewTarget(this, view, view, callback));
                } else {
                    builder.into(new DrawableCallbackTarget(this, callback));
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is only logged; neither the
            // caller nor the callback hears of it.
            Logger.error(TAG, e);
        }
    }

}

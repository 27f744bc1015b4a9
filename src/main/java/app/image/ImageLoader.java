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
import b.s.v;
import d.e.a.e_2;
import d.e.a.n;

import java.io.File;

public class ImageLoader {

    public String url;
    public int resId;
    public boolean circleCrop = false;
    /**
     * Passed to the circle crop factory and has an effect only when circleCrop is set.
     */
    public int cropSize = 300;
    /**
     * Copied from the static defaults when the loader is created, so setDefaultPlaceholder affects
     * only loaders created afterwards.
     */
    public boolean placeholderEnabled = defaultSet;
    public int placeholderResId = defaultResId;
    public int left, top, right, bottom;

    public static int defaultResId;
    public static boolean defaultSet;
    public static long cacheSize;
    public static File cacheDir;
    private static final String TAG = "ImageLoader";

    public static void setDefaultPlaceholder(int resId) {
        defaultSet = true;
        defaultResId = resId;
    }

    public static void trimMemory(int level) {
        e_2.b(AppContextHolder.context).onTrimMemory(level);
    }

    public static void clearMemory() {
        e_2.b(AppContextHolder.context).onLowMemory();
    }

    public static ImageLoader forUrl(String url) {
        return new ImageLoader(url, false);
    }

    public static ImageLoader forResource(int resId) {
        return new ImageLoader(resId, false);
    }

    public ImageLoader(String url, boolean mock) {
        this.url = url;
    }

    public ImageLoader(int resId, boolean mock) {
        this.resId = resId;
    }

    public ImageLoader setPlaceholder(int resId) {
        placeholderEnabled = true;
        placeholderResId = resId;
        return this;
    }

    public ImageLoader setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    /**
     * Loads with the fragment's context and no callback.
     */
    public void load(Fragment fm, ImageView view) {
        into(fm.getContext(), view, null);
    }

    public void into(final Context context, ImageView view,
                     final ImageCallback<Bitmap> callback) {
        try {
            CustomRequestBuilder builder;
            // A positive resId selects the resource. Otherwise url is used, as with forUrl, where
            // resId stays 0.
            if (resId > 0) {
                builder = ((CustomRequestManager) e_2.c(context)).a(Integer.valueOf(resId));
            } else {
                builder = (CustomRequestBuilder) ((CustomRequestManager) e_2.c(context)).e().a(url);
            }
            // A placeholder id of 0 or less is ignored even when placeholders are enabled.
            if (placeholderEnabled && placeholderResId > 0) {
                builder = builder.k().a(placeholderResId);
            }
            if (circleCrop) {
                n c = new d.e.a.q.o.d.c_2();
                d.e.a.u.m.a_2 factory = new d.e.a.u.m.a_2(cropSize, false);
                v.a(factory, "Argument must not be null");
                c.a = factory;
                builder.a(c);
            } else {
                builder = builder.l();
            }
            // Any positive padding side adds the rounded corners transformation.
            if (left > 0 || bottom > 0 || top > 0 || right > 0) {
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(left, bottom,
                        top, right, view.getScaleType());
                builder = builder.a_7(
                        (d.e.a.u.h_2) new d.e.a.u.h_2().a(transformation));
            }

            // Without a callback, the view is handed over directly. With a callback, a null view
            // gets a DrawableCallbackTarget.
            if (callback == null) {
                builder.a(view);
            } else {
                if (view != null) {
                    builder.a(new ImageViewTarget(this, view, view, callback));
                } else {
                    builder.a(new DrawableCallbackTarget(this, callback));
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failed load ends silently.
            Logger.error(TAG, e);
        }
    }

}

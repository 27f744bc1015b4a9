/*
 * Glide target without a view that relays load lifecycle events to an ImageCallback; ImageLoader
 * uses it when a callback is given with no view.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableCallbackTarget extends SimpleTarget {
    public final ImageCallback callback;

    /**
     * The ImageLoader argument is not stored.
     */
    public DrawableCallbackTarget(ImageLoader imageLoader,
                                  ImageCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // Only BitmapDrawable results reach onSuccess; any other resource type is dropped without
        // a callback.
        if (resource instanceof BitmapDrawable) {
            callback.onSuccess(((BitmapDrawable) resource).getBitmap());
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        callback.onFailure();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        callback.onStart();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        callback.onCleared();
    }
}

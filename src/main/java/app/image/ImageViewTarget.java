/*
 * Glide view target that puts the loaded bitmap or drawable on its own ImageView and passes each
 * lifecycle event on to an optional ImageCallback, after the Glide base class has handled it.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget extends com.bumptech.glide.request.target.ImageViewTarget {
    public final ImageView imageView;
    public final ImageCallback callback;

    /**
     * view goes to the Glide base class; imageView is the one setResource writes to, and
     * ImageLoader passes the same view for both; imageLoader is not stored.
     */
    public ImageViewTarget(ImageLoader imageLoader, ImageView view,
                           ImageView imageView, ImageCallback callback) {
        super(view);
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        super.onResourceReady(resource, transition);
        if (callback != null) {
            // onSuccess receives null when the resource is neither a Bitmap nor a BitmapDrawable,
            // such as another Drawable subclass.
            Bitmap image = null;
            if (resource instanceof Bitmap) {
                image = (Bitmap) resource;
            } else if (resource instanceof BitmapDrawable) {
                image = ((BitmapDrawable) resource).getBitmap();
            }
            callback.onSuccess(image);
        }
    }

    @Override
    public void setResource(Object resource) {
        // Any other resource, null included, clears the view.
        if (resource instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            imageView.setImageDrawable((Drawable) resource);
        } else {
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (callback != null) {
            callback.onCleared();
        }
    }
}

package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Forwards load events to an optional ImageCallback.
 */
public class ImageViewTarget extends d.e.a.u.l.d_2 {
    public final ImageView imageView;
    public final ImageCallback callback;

    public ImageViewTarget(ImageLoader imageLoader, ImageView view,
                           ImageView imageView, ImageCallback callback) {
        // ImageLoader passes the same view as both view and imageView.
        super(view);
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void a(Object resource, d.e.a.u.m.d_2 transition) {
        // The parent handles the resource first. The callback receives null unless the resource is
        // a Bitmap or a BitmapDrawable.
        super.a(resource, transition);
        if (callback != null) {
            Bitmap image = null;
            if (resource instanceof Bitmap) {
                image = (Bitmap) resource;
            } else if (resource instanceof BitmapDrawable) {
                image = ((BitmapDrawable) resource).getBitmap();
            }
            callback.onSuccess(image);
        }
    }

    /**
     * A resource that is neither a Bitmap nor a Drawable clears the view.
     */
    @Override
    public void b(Object resource) {
        if (resource instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            imageView.setImageDrawable((Drawable) resource);
        } else {
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Each hook below calls its parent first, then the callback if one was given.
     */
    @Override
    public void c(Drawable placeholder) {
        super.c(placeholder);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void b(Drawable errorDrawable) {
        super.b(errorDrawable);
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
        if (callback != null) {
            callback.onCleared();
        }
    }
}

package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import d.e.a.u.l.f_2;

/**
 * Used when there is a callback but no view. ImageLoader always passes a non-null callback, and it
 * is not checked here.
 */
public class DrawableCallbackTarget extends f_2 {
    public final ImageCallback callback;

    public DrawableCallbackTarget(ImageLoader imageLoader,
                                  ImageCallback callback) {

        this.callback = callback;
    }

    @Override
    public void a(Object resource, d.e.a.u.m.d_2 transition) {
        // Other resource types reach no callback at all.
        if (resource instanceof BitmapDrawable) {
            callback.onSuccess(((BitmapDrawable) resource).getBitmap());
        }
    }

    @Override
    public void b(Drawable errorDrawable) {
        callback.onFailure();
    }

    @Override
    public void c(Drawable placeholder) {
        callback.onStart();
    }

    @Override
    public void a(Drawable placeholder) {
        callback.onCleared();
    }
}

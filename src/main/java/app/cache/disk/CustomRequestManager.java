package app.cache.disk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import d.e.a.l;
import d.e.a.m;

public class CustomRequestManager extends m {
    public CustomRequestManager(d.e.a.e_2 imageLoader, d.e.a.r.h_2 lifecycle,
                                d.e.a.r.m treeNode, Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @Override
    public l d() {
        return (CustomRequestBuilder) super.d();
    }

    @Override
    public l e() {
        return (CustomRequestBuilder) super.e();
    }


    @Override
    public l a(Class resourceClass) {
        // Every builder made by this manager is a CustomRequestBuilder. The casts in d(), e() and
        // a(Integer) hold only if the superclass creates builders here.
        return new CustomRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public l a(String s) {
        return (CustomRequestBuilder) e().a(s);
    }

    @Override
    public CustomRequestBuilder<Drawable> a(Integer id) {
        return (CustomRequestBuilder) super.a(id);
    }

    @Override
    public void a(d.e.a.u.h_2 requestOptions) {
        // Options of another type are copied onto a fresh CustomRequestOptions, so super.a
        // receives only that type.
        if (requestOptions instanceof CustomRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new CustomRequestOptions().a(requestOptions));
        }
    }
}

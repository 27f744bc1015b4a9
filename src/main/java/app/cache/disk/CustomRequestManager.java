package app.cache.disk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide imageLoader, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (CustomRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (CustomRequestBuilder) super.asDrawable();
    }


    @Override
    public RequestBuilder as(Class resourceClass) {
        // Every builder made by this manager is a CustomRequestBuilder. The casts in asBitmap(),
        // asDrawable() and load(Integer) hold only if the superclass creates builders here.
        return new CustomRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder load(String s) {
        return (CustomRequestBuilder) asDrawable().load(s);
    }

    @Override
    public CustomRequestBuilder<Drawable> load(Integer id) {
        return (CustomRequestBuilder) super.load(id);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Options of another type are copied onto a fresh CustomRequestOptions, so the superclass
        // receives only that type.
        if (requestOptions instanceof CustomRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new CustomRequestOptions().apply(requestOptions));
        }
    }
}

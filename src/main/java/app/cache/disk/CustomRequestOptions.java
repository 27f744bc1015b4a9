/*
 * Subclasses Glide's RequestOptions so that each overridden option setter hands back a
 * CustomRequestOptions. This lets CustomRequestManager.setRequestOptions copy foreign options into
 * this type and keep it through a chain. Every override forwards to the superclass and casts the
 * result; none adds state or behavior of its own. Each cast succeeds only when the superclass
 * returns this object or a copy with the same runtime class.
 */
package app.cache.disk;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final. Every override keeps RequestOptions as its declared return type except apply,
 * which alone exposes this class to callers.
 */
public final class CustomRequestOptions extends RequestOptions implements Cloneable {

    //------------------------------------------------
    // 以下是为了 重写方法的返回值 而添加的
    //------------------------------------------------

    @Override
    public RequestOptions useAnimationPool(boolean skip) {
        return (CustomRequestOptions) super.useAnimationPool(skip);
    }

    @Override
    public RequestOptions dontTransform() {
        return (CustomRequestOptions) super.dontTransform();
    }

    @Override
    public RequestOptions clone() {
        // Although the object is cast, it is returned typed as RequestOptions, so callers must
        // cast again to reach this type.
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public RequestOptions lock() {
        // Marks these options locked and returns this instance.
        return (CustomRequestOptions) super.lock();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    @Override
    public RequestOptions sizeMultiplier(float v) {
        return (CustomRequestOptions) super.sizeMultiplier(v);
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return (CustomRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @Override
    public RequestOptions placeholder(int value) {
        return (CustomRequestOptions) super.placeholder(value);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return (CustomRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return (CustomRequestOptions) super.signature(signature);
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value) {
        // The generic Y keeps the option and its value in matching types, unlike the raw set on
        // CustomRequestBuilder.
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions decode(Class<?> decodeType) {
        return (CustomRequestOptions) super.decode(decodeType);
    }

    @Override
    public RequestOptions format(DecodeFormat transformation) {
        return (CustomRequestOptions) super.format(transformation);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> options) {
        // This is the one setter typed as CustomRequestOptions.
        // CustomRequestManager.setRequestOptions depends on it to pass the superclass this type
        // after copying another options object.
        return (CustomRequestOptions) super.apply(options);
    }

    @Override
    public RequestOptions autoClone() {
        // After autoClone, later setters may act on copies; the casts still hold as long as those
        // copies keep this class.
        return (CustomRequestOptions) super.autoClone();
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> option) {
        // The transformation is required, as with every single-argument transform.
        return (CustomRequestOptions) super.transform(option);
    }
}

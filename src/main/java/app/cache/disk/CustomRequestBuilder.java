/*
 * Wraps Glide's RequestBuilder so that option and load calls made through it return a
 * CustomRequestBuilder instead of the base type, which lets chained calls reach the methods
 * declared here. Most methods forward to the superclass and cast its result. listener and
 * load(Object) instead drop that result and return this. CustomRequestManager.as(Class) creates
 * these builders with the first constructor. getDownloadOnlyRequest derives a File-typed builder
 * through the copy constructor and applyDownloadOptions.
 */
package app.cache.disk;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Extends the raw RequestBuilder type, so TranscodeType is tracked only by this class's own
 * signatures, and calls into the superclass are unchecked.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    //------------------------------------------------
    // 以下是1.构造方法; 2.为了 重写方法的返回值 而添加的
    //1.来自 RequestManager 请勿删除.
    //------------------------------------------------

    public CustomRequestBuilder(Glide imageLoader, RequestManager requestManager,
                                Class transcodeClass, Context context) {
        // Called from CustomRequestManager.as(Class), which is how every builder that manager
        // hands out comes to be of this type.
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Replaces the transition options and returns this builder so calls can be chained.
     */
    public CustomRequestBuilder<TranscodeType> transitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Delegates to transition(). The cast assumes the superclass hands back this builder or a
        // copy of the same class; otherwise a ClassCastException is thrown here.
        return (CustomRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean skip) {
        return (CustomRequestBuilder) super.useAnimationPool(skip);
    }

    @Override
    public BaseRequestOptions optionalCenterCrop() {
        return (CustomRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions optionalCenterInside() {
        return (CustomRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public BaseRequestOptions optionalFitCenter() {
        return (CustomRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public RequestBuilder getDownloadOnlyRequest() {
        // Builds a File-typed copy of this builder with DOWNLOAD_ONLY_OPTIONS applied on top,
        // leaving this builder unchanged.
        return new CustomRequestBuilder<>(File.class, this).applyDownloadOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    public CustomRequestBuilder<TranscodeType> centerCrop() {
        // Follows the same cast pattern, but the return type here is the subtype rather than
        // BaseRequestOptions, so callers can keep chaining without casting.
        return (CustomRequestBuilder) super.centerCrop();
    }

    public CustomRequestBuilder<TranscodeType> dontAnimate() {
        return (CustomRequestBuilder) super.dontAnimate();
    }

    /**
     * Copy constructor: shares Glide, the request manager and the context with other and copies
     * its model. Then other's options are applied.
     */
    public CustomRequestBuilder(Class transcodeClass, RequestBuilder other) {
        super(transcodeClass, other);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        // The cast relies on the copy keeping this builder's runtime class.
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (CustomRequestBuilder) super.priority(priority);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> placeholder(int value) {
        return (CustomRequestBuilder) super.placeholder(value);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean flag) {
        return (CustomRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return (CustomRequestBuilder) super.override(width, height);
    }

    @Override
    public BaseRequestOptions signature(Key signature) {
        return (CustomRequestBuilder) super.signature(signature);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        return (CustomRequestBuilder) super.set(option, value);
    }

    @Override
    public BaseRequestOptions decode(Class decodeType) {
        return (CustomRequestBuilder) super.decode(decodeType);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder) super.downsample(downsampleStrategy);
    }

    /**
     * Sets the model and marks it set; the copy constructor carries both over.
     */
    @Override
    public RequestBuilder load(String string) {
        return (CustomRequestBuilder) super.load(string);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (CustomRequestBuilder) super.apply(requestOptions);
    }

    public CustomRequestBuilder<TranscodeType> applyDownloadOptions(BaseRequestOptions<?> options) {
        // Works like apply, but its return type is this subtype, so getDownloadOnlyRequest can
        // return the result directly. The given options are layered onto this builder.
        return (CustomRequestBuilder) super.apply(options);
    }

    @Override
    public RequestBuilder listener(RequestListener listener) {
        // The superclass result is discarded and this builder is returned, so callers always get
        // back the instance they called on.
        super.listener(listener);
        return this;
    }

    @Override
    public RequestBuilder load(Object model) {
        // As with listener, this builder is returned whatever super.load returns.
        super.load(model);
        return this;
    }

    @Override
    public RequestBuilder load(Integer id) {
        return (CustomRequestBuilder) super.load(id);
    }

    @Override
    public BaseRequestOptions transform(Transformation option) {
        return (CustomRequestBuilder) super.transform(option);
    }
}

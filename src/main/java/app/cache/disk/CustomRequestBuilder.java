package app.cache.disk;

import android.content.Context;

import b.s.v;

import d.e.a.l;
import d.e.a.m;
import d.e.a.n;
import d.e.a.q.m.k;
import d.e.a.q.o.b.j_2;
import d.e.a.q.o.f.i_2;

import java.io.File;

/**
 * The overrides narrow the returned builder to CustomRequestBuilder; each cast needs the
 * superclass to hand back an instance of this class.
 */
public class CustomRequestBuilder<TranscodeType> extends l implements Cloneable {
    //------------------------------------------------
    // 以下是1.构造方法; 2.为了 重写方法的返回值 而添加的
    //1.来自 RequestManager 请勿删除.
    //------------------------------------------------

    public CustomRequestBuilder(d.e.a.e_2 imageLoader, m requestManager,
                                Class transcodeClass, Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Replaces G, clears M and returns this builder so calls can be chained.
     */
    public CustomRequestBuilder<TranscodeType> transitionOptions(n<?, ? super TranscodeType> transitionOptions) {
        v.a(transitionOptions, "Argument must not be null");
        this.G = transitionOptions;
        this.M = false;
        return this;
    }

    @Override
    public d.e.a.u.a_2 b(boolean skip) {
        return (CustomRequestBuilder) super.b(skip);
    }

    @Override
    public d.e.a.u.a_2 f() {
        return (CustomRequestBuilder) super.f();
    }

    @Override
    public d.e.a.u.a_2 g() {
        return (CustomRequestBuilder) super.g();
    }

    @Override
    public d.e.a.u.a_2 h() {
        return (CustomRequestBuilder) super.h();
    }

    @Override
    public l j() {
        // Builds a File-typed copy of this builder with l.P applied on top, leaving this builder
        // unchanged.
        return new CustomRequestBuilder<>(File.class, this).applyDownloadOptions(l.P);
    }

    public CustomRequestBuilder<TranscodeType> centerCrop() {
        return (CustomRequestBuilder) c(j_2.b, new d.e.a.q.o.b.g_2());
    }

    public CustomRequestBuilder<TranscodeType> dontAnimate() {
        return (CustomRequestBuilder) a(i_2.b, Boolean.valueOf(true));
    }

    /**
     * Copy constructor: shares E, C and B with other and copies H and N together, the same pair
     * a(String) sets. Then other's options are applied through a_6.
     */
    public CustomRequestBuilder(Class transcodeClass, l other) {
        super(other.E, other.C, transcodeClass, other.B);
        this.H = other.H;
        this.N = other.N;
        a_6(other);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    public d.e.a.u.a_2 a(float sizeMultiplier) {
        return (CustomRequestBuilder) super.a(sizeMultiplier);
    }

    @Override
    public d.e.a.u.a_2 a(k strategy) {
        return (CustomRequestBuilder) super.a(strategy);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.j_2 priority) {
        return (CustomRequestBuilder) super.a(priority);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> a(int value) {
        return (CustomRequestBuilder) super.a(value);
    }

    @Override
    public d.e.a.u.a_2 a(boolean flag) {
        return (CustomRequestBuilder) super.a(flag);
    }

    @Override
    public d.e.a.u.a_2 a(int width, int height) {
        return (CustomRequestBuilder) super.a(width, height);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.f_2 signature) {
        return (CustomRequestBuilder) super.a(signature);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.g_2 option, Object value) {
        return (CustomRequestBuilder) super.a(option, value);
    }

    @Override
    public d.e.a.u.a_2 a(Class decodeType) {
        return (CustomRequestBuilder) super.a(decodeType);
    }

    @Override
    public d.e.a.u.a_2 a(j_2 downsampleStrategy) {
        return (CustomRequestBuilder) super.a(downsampleStrategy);
    }

    /**
     * Sets H and N as a pair without calling the superclass; the copy constructor carries both
     * over.
     */
    @Override
    public l a(String string) {
        this.H = string;
        this.N = true;
        return this;
    }

    @Override
    public l a_6(d.e.a.u.a_2 requestOptions) {
        return (CustomRequestBuilder) super.a_6(requestOptions);
    }

    /**
     * Routes to a_6, the same path as applyDownloadOptions, rather than the superclass method of
     * this name.
     */
    @Override
    public d.e.a.u.a_2 a(d.e.a.u.a_2 options) {
        return (CustomRequestBuilder) super.a_6(options);
    }

    public CustomRequestBuilder<TranscodeType> applyDownloadOptions(d.e.a.u.a_2<?> options) {
        return (CustomRequestBuilder) super.a_6(options);
    }

    /**
     * The superclass result is ignored and this builder is returned, so chaining keeps the
     * subclass type.
     */
    @Override
    public l a(d.e.a.u.g_2 listener) {
        super.a(listener);
        return this;
    }

    /**
     * Returns this builder, not the superclass result, for the same reason as the listener
     * overload.
     */
    @Override
    public l a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public l a(Integer id) {
        return (CustomRequestBuilder) super.a(id);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.k option) {
        return (CustomRequestBuilder) a(option, true);
    }
}

package app.cache.disk;

import d.e.a.j_2;
import d.e.a.q.m.k;

/**
 * Most overrides only narrow the returned object to CustomRequestOptions. Each cast requires the
 * superclass to return an instance of this class, or it throws ClassCastException.
 */
public final class CustomRequestOptions extends d.e.a.u.h_2 implements Cloneable {

    //------------------------------------------------
    // 以下是为了 重写方法的返回值 而添加的
    //------------------------------------------------

    @Override
    public d.e.a.u.a_2 b(boolean skip) {
        return (CustomRequestOptions) super.b(skip);
    }

    @Override
    public d.e.a.u.a_2 c() {
        return (CustomRequestOptions) super.c();
    }

    @Override
    public d.e.a.u.a_2 clone() {
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public d.e.a.u.a_2 e() {
        // Unlike the other overrides, this one does not call the superclass: it sets u directly
        // and returns this instance.
        u = true;
        return this;
    }

    @Override
    public d.e.a.u.a_2 f() {
        return (CustomRequestOptions) super.f();
    }

    @Override
    public d.e.a.u.a_2 g() {
        return (CustomRequestOptions) super.g();
    }

    @Override
    public d.e.a.u.a_2 h() {
        return (CustomRequestOptions) super.h();
    }

    @Override
    public d.e.a.u.a_2 a(float v) {
        return (CustomRequestOptions) super.a(v);
    }

    @Override
    public d.e.a.u.a_2 b() {
        return (CustomRequestOptions) super.b();
    }

    @Override
    public d.e.a.u.a_2 a(k diskCacheStrategy) {
        return (CustomRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public d.e.a.u.a_2 a(j_2 priority) {
        return (CustomRequestOptions) super.a(priority);
    }

    @Override
    public d.e.a.u.a_2 a(int value) {
        return (CustomRequestOptions) super.a(value);
    }

    @Override
    public d.e.a.u.a_2 a(boolean flag) {
        return (CustomRequestOptions) super.a(flag);
    }

    @Override
    public d.e.a.u.a_2 a(int width, int height) {
        return (CustomRequestOptions) super.a(width, height);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.f_2 signature) {
        return (CustomRequestOptions) super.a(signature);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.g_2 option, Object value) {
        return (CustomRequestOptions) super.a(option, value);
    }

    @Override
    public d.e.a.u.a_2 a(Class decodeType) {
        return (CustomRequestOptions) super.a(decodeType);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.b_2 transformation) {
        return (CustomRequestOptions) super.a(transformation);
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.o.b.j_2 downsampleStrategy) {
        return (CustomRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * Declared to return CustomRequestOptions. CustomRequestManager relies on this to wrap foreign
     * options in this type.
     */
    @Override
    public CustomRequestOptions a(d.e.a.u.a_2<?> options) {
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    public d.e.a.u.a_2 a() {
        return (CustomRequestOptions) super.a();
    }

    @Override
    public d.e.a.u.a_2 a(d.e.a.q.k option) {
        // Forwards to the two-argument overload with true, so it follows whatever that overload
        // does.
        return (CustomRequestOptions) a(option, true);
    }
}

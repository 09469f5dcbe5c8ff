package app.glide;

import d.d.a.f_2;
import d.d.a.m.m;
import d.d.a.m.n;
import d.d.a.m.u.k_2;
import d.d.a.m.w.c.l;
import d.d.a.q.e_2;

/**
 * Narrows every chained option call back to this type, so callers keep the subclass when chaining.
 */
public final class GlideRequestOptions extends e_2 implements Cloneable {

    /**
     * Typed entry point used to wrap a plain options object in this subclass.
     */
    public GlideRequestOptions applyOptions(d.d.a.q.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public d.d.a.q.a_2 a(d.d.a.q.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public d.d.a.q.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public d.d.a.q.a_2 c_4() {
        return (GlideRequestOptions) super.c_4();
    }

    /**
     * Cloning goes through c_4 rather than Object.clone, so the copy is whatever the parent's c_4
     * produces.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public d.d.a.q.a_2 d(Class resourceClass) {
        return (GlideRequestOptions) super.d(resourceClass);
    }

    @Override
    public d.d.a.q.a_2 e(k_2 strategy) {
        return (GlideRequestOptions) super.e(strategy);
    }

    @Override
    public d.d.a.q.a_2 f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public d.d.a.q.a_2 g(l downsampleStrategy) {
        return (GlideRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public d.d.a.q.a_2 h(int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    /**
     * Sets t directly and returns this itself, without calling the parent or making a copy.
     */
    @Override
    public d.d.a.q.a_2 j() {
        t = true;
        return this;
    }

    @Override
    public d.d.a.q.a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public d.d.a.q.a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public d.d.a.q.a_2 m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public d.d.a.q.a_2 o(int width, int height) {
        return (GlideRequestOptions) super.o(width, height);
    }

    @Override
    public d.d.a.q.a_2 p(int placeholderId) {
        return (GlideRequestOptions) super.p(placeholderId);
    }

    @Override
    public d.d.a.q.a_2 q(f_2 priority) {
        return (GlideRequestOptions) super.q(priority);
    }

    @Override
    public d.d.a.q.a_2 s(n option, Object value) {
        return (GlideRequestOptions) super.s(option, value);
    }

    @Override
    public d.d.a.q.a_2 t(m transformation) {
        return (GlideRequestOptions) super.t(transformation);
    }

    @Override
    public d.d.a.q.a_2 u(boolean enabled) {
        return (GlideRequestOptions) super.u(enabled);
    }

    @Override
    public d.d.a.q.a_2 x(boolean enabled) {
        return (GlideRequestOptions) super.x(enabled);
    }
}

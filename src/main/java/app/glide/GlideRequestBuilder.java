package app.glide;

import android.content.Context;

import d.d.a.f_2;
import d.d.a.h_2;
import d.d.a.i_2;
import d.d.a.m.m;
import d.d.a.m.n;
import d.d.a.m.u.k_2;
import d.d.a.m.w.c.l;
import d.d.a.q.d_2;

import java.util.ArrayList;

/**
 * Request builder whose overrides cast results back to this type so chained calls keep it.
 */
public class GlideRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(d.d.a.c_2 glide, i_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public h_2 F(String model) {
        this.F = model;
        this.I = true;
        return this;
    }

    @Override
    public h_2 E(Object model) {
        this.F = model;
        this.I = true;
        return this;
    }

    /**
     * A null listener is ignored. G is created lazily on the first listener, and repeated adds are
     * kept as duplicates.
     */
    @Override
    public h_2 y(d_2 requestListener) {
        if (requestListener != null) {
            if (this.G == null) {
                this.G =  new ArrayList<>();
            }
            this.G.add(requestListener);
        }
        return this;
    }

    @Override
    public h_2 z_2(d.d.a.q.a_2 options) {
        return (GlideRequestBuilder) super.z_2(options);
    }

    /**
     * Goes through z_2 rather than super.a, so both entry points share the same handling.
     */
    @Override
    public d.d.a.q.a_2 a(d.d.a.q.a_2 options) {
        return (GlideRequestBuilder) super.z_2(options);
    }

    @Override
    public d.d.a.q.a_2 d(Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @Override
    public d.d.a.q.a_2 e(k_2 strategy) {
        return (GlideRequestBuilder) super.e(strategy);
    }

    @Override
    public d.d.a.q.a_2 g(l downsampleStrategy) {
        return (GlideRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public d.d.a.q.a_2 h(int resourceId) {
        return (GlideRequestBuilder) super.h(resourceId);
    }

    @Override
    public d.d.a.q.a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public d.d.a.q.a_2 l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public d.d.a.q.a_2 m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public d.d.a.q.a_2 o(int width, int height) {
        return (GlideRequestBuilder) super.o(width, height);
    }

    @Override
    public d.d.a.q.a_2 p(int placeholderId) {
        return (GlideRequestBuilder) super.p(placeholderId);
    }

    @Override
    public d.d.a.q.a_2 q(f_2 priority) {
        return (GlideRequestBuilder) super.q(priority);
    }

    @Override
    public d.d.a.q.a_2 s(n option, Object value) {
        return (GlideRequestBuilder) super.s(option, value);
    }

    @Override
    public d.d.a.q.a_2 t(m transformation) {
        return (GlideRequestBuilder) super.t(transformation);
    }

    @Override
    public d.d.a.q.a_2 u(boolean enabled) {
        return (GlideRequestBuilder) super.u(enabled);
    }

    @Override
    public d.d.a.q.a_2 x(boolean enabled) {
        return (GlideRequestBuilder) super.x(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c_4() {
       return (GlideRequestBuilder<TranscodeType>) super.c_4();
    }

    /**
     * Cloning goes through c_4, so the copy comes from the parent's c_4.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return c_4();
    }
}

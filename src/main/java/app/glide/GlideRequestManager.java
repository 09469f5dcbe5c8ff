package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import d.d.a.i_2;
import d.d.a.n.h_2;
import d.d.a.n.m;
import d.d.a.q.e_2;

/**
 * Request manager that hands out GlideRequestBuilder instances instead of the parent's builder.
 */
public class GlideRequestManager extends i_2 {

    public GlideRequestManager(d.d.a.c_2 glide, h_2 lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public d.d.a.h_2 i(Class cls) {
        return new GlideRequestBuilder<>(a, this, cls, b_4);
    }

    @Override
    public d.d.a.h_2 j() {
        // Bitmap requests start from the shared options in i_2.l.
        return (GlideRequestBuilder) i(Bitmap.class).z_2(i_2.l);
    }

    @Override
    public d.d.a.h_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public d.d.a.h_2 m(Object model) {
        return (GlideRequestBuilder) k().E(model);
    }

    @Override
    public d.d.a.h_2 n(String string) {
        return (GlideRequestBuilder) k().F(string);
    }

    /**
     * Options that are not already GlideRequestOptions are copied into a new instance first, so
     * the stored options are always this subclass.
     */
    @Override
    public void q(e_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.q(options);
        } else {
            super.q(new GlideRequestOptions().applyOptions(options));
        }
    }
}

/*
 * Request manager whose as() creates GlideRequestBuilder instances and which converts any default
 * options it is given into GlideRequestOptions. The load overloads start from asDrawable, so an
 * untyped load yields a Drawable request.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Serves any resource class; the casts in the methods below succeed only when the builder the
     * parent hands back was produced here.
     */
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        return new GlideRequestBuilder<>(glide, this, cls, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from the parent's shared bitmap options.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public RequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(model);
    }

    @Override
    public RequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(string);
    }

    /**
     * Options of another class are copied into a fresh GlideRequestOptions via applyOptions, so in
     * both branches the parent receives that subclass; options already of that class pass through
     * as they are.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }
}

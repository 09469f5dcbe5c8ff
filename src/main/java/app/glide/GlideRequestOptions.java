/*
 * Request options whose chainable methods call the parent and cast the result back to
 * GlideRequestOptions, so a chain that starts from an instance of this class keeps it.
 * applyOptions is the one method with a narrowed return type; GlideRequestManager uses it to copy
 * options of any other class into a new instance of this one. The class is final, so no further
 * subclass can change what these casts return.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Same merge as apply, but typed as GlideRequestOptions so a caller such as
     * GlideRequestManager.setRequestOptions gets the subclass without its own cast.
     */
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * Callers see only RequestOptions, though the cast fails at run time if the parent returns any
     * other class.
     */
    @Override
    public RequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * The cast requires autoClone to return this object or a copy of the same class.
     */
    @Override
    public RequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Cloning goes through the parent's clone, so the copy is whatever it produces.
     */
    @Override
    public RequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * ImageDisplayView builds a plain RequestOptions with dontAnimate, which does not go through
     * this override.
     */
    @Override
    public RequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * Locks these options and returns this itself, without making a copy.
     */
    @Override
    public RequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public RequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions placeholder(int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions signature(Key transformation) {
        return (GlideRequestOptions) super.signature(transformation);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean enabled) {
        return (GlideRequestOptions) super.skipMemoryCache(enabled);
    }

    @Override
    public RequestOptions useAnimationPool(boolean enabled) {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }
}

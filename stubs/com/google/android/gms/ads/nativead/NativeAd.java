// Stand-in for Google Mobile Ads' NativeAd (the SDK is not served here); Placeholder is the plain
// ad the stand-in loader answers with.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getStore();

    public abstract String getAdvertiser();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    public abstract void destroy();

    /**
     * Placeholder gives fixed test text, null store, rating and icon, and destroy only sets
     * destroyed; a real NativeAd carries the served ad's assets.
     */
    public static class Placeholder extends NativeAd {
        public boolean destroyed;
        @Override public String getStore() { return null; }
        @Override public String getAdvertiser() { return "Test advertiser"; }
        @Override public String getHeadline() { return "Test ad headline"; }
        @Override public String getBody() { return "Test ad body"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public Double getStarRating() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public void destroy() { destroyed = true; }
    }
}

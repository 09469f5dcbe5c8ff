// Stand-in for Google Mobile Ads' NativeAdView (the SDK is not served here): keeps the views and
// the ad it is given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public View callToActionView, headlineView, storeView, advertiserView, bodyView, starRatingView;
    public MediaView mediaView;
    public NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallToActionView(View v) { callToActionView = v; }

    public void setHeadlineView(View v) { headlineView = v; }

    public void setMediaView(MediaView v) { mediaView = v; }

    public void setStoreView(View v) { storeView = v; }

    public void setAdvertiserView(View v) { advertiserView = v; }

    public void setBodyView(View v) { bodyView = v; }

    public void setStarRatingView(View v) { starRatingView = v; }

    /**
     * Only stores the ad, where the SDK also wires the views to it.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}

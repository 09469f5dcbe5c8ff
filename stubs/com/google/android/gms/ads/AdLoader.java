// Stand-in for Google Mobile Ads' native AdLoader (the SDK is not served here): a load answers
// with a placeholder native ad (headline, body, call to action) on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    public NativeAd.OnNativeAdLoadedListener nativeListener;
    public AdListener adListener;

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (adListener != null) adListener.onAdLoaded();
            if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd.Placeholder());
        });
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        /**
         * The context and ad unit id go unused, unlike in the SDK's builder.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { loader.nativeListener = listener; return this; }

        public Builder withAdListener(AdListener listener) { loader.adListener = listener; return this; }

        public AdLoader build() { return loader; }
    }
}

/*
 * Loads one StartApp native ad and shows it in a StartAppNativeAdView. load creates the ad object
 * and the view once, checks the "startapp" allowance, then requests a single ad with bitmaps
 * downloaded automatically. On receipt it consumes one allowance unit, binds the first ad to the
 * view and passes the view to the listener, or reports INTERNAL_ERROR when no ad came back. Every
 * request failure is reported as NO_FILL.
 */
package ads.startapp;

import android.content.Context;
import android.util.Log;

import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import ads.adapter.base.NativeAdapterBase;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

public class StartAppNativeAdapter extends NativeAdapterBase {
    public StartAppNativeAdView adView;
    public StartAppNativeAd nativeAd;

    public StartAppNativeAdapter(Context context){
        super(context);
    }

    @Override
    public void load() {
        // Both objects are reused across loads, so each new result rebinds the same view.
        if (nativeAd == null) {
            nativeAd = new StartAppNativeAd(context);
        }
        if (adView == null) {
            adView = new StartAppNativeAdView(context);
        }

        // Checked after the objects are created, so a NO_FILL here leaves them in place for the
        // next load.
        if (!AdLimits.isAvailable("startapp")) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdError2.NO_FILL);
            }
            return;
        }

            nativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(3), new AdEventListener() {
                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.i("StartAppNativeAdapter", "onFailedToReceiveAd");
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdError2.NO_FILL);
                    }
                }

                @Override
                public void onReceiveAd(Ad ad) {
                    Log.i("StartAppNativeAdapter", "onReceiveAd");
                    // The allowance is charged before the result list is checked, so an empty
                    // result still consumes a unit.
                    ad_load();

                    // Logs each returned ad before any is bound.
                    for (NativeAdDetails a : nativeAd.getNativeAds()) {
                        Log.i("StartAppNativeAdapter", "onReceiveAd " + a);
                    }

                    // Only the first ad is bound; a null or empty list is reported as
                    // INTERNAL_ERROR.
                    if (nativeAd.getNativeAds() != null && !nativeAd.getNativeAds().isEmpty()) {
                        adView.setAd(nativeAd.getNativeAds().get(0));
                        if (listener != null) {
                            listener.onAdLoaded(adView);
                        }
                    }
                    else {
                        if (listener != null) {
                            listener.onAdFailedToLoad(AdError2.INTERNAL_ERROR);
                        }
                    }
                }
            });
    }

    @Override
    public void destroy() {

    }

    void ad_load(){
        AdLimits.consume("startapp");
    }
}

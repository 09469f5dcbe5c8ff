/*
 * Relays banner events to the owning adapter's listener. A received ad first consumes one
 * "startapp" unit through the adapter, then the adapter's banner is handed over. Any failure is
 * reported as NO_FILL, and clicks and impressions are ignored.
 */
package ads.startapp;

import android.util.Log;
import android.view.View;

import com.startapp.sdk.ads.banner.BannerListener;

import ads.adapter.base.BannerAdapterBase;

import app.ads.callback.AdError2;

public class StartAppBannerListener implements BannerListener {
    public final StartAppBannerAdapter adapter;

    public StartAppBannerListener(StartAppBannerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFailedToReceiveAd(View view) {
        Log.i("StartAppBannerAdapter", "onFailedToReceiveAd");
        BannerAdapterBase.BannerListener2 listener = adapter.listener;
        if (listener != null) {
            listener.onFailedToReceiveAd(AdError2.NO_FILL);
        }
    }

    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onReceiveAd(View view) {
        Log.i("StartAppBannerAdapter", "onReceiveAd");
        // The allowance is consumed before the listener is told, so any banner passed on has
        // already been counted.
        adapter.ad_load();

        BannerAdapterBase.BannerListener2 listener = adapter.listener;
        if (listener != null) {
            listener.onAdLoaded(adapter.banner);
        }
    }
}

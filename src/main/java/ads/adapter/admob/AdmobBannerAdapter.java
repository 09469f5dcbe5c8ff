/*
 * Serves AdMob banners to MadBannerView. load() lazily builds a single full-width, auto-height
 * AdView and gates each request on the shared "admob" quota in AdLimits. AdmobBannerListener then
 * reports the result to the listener. The same AdView is reused by every later load and released
 * by destroy().
 */
package ads.adapter.admob;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;
import ads.adapter.base.BannerAdapterBase;

import com.common.mad.ads.MadBannerView;
import com.common.mad.ads.config.AdUnitConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAdapter extends BannerAdapterBase {

    public AdView adView;

    public AdmobBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public void load() {
        // The view is created once and only when config exists; if config is null and no earlier
        // view exists, adView stays null and no request is sent.
        if (adView == null && config != null) {
            adView = new AdView(context);
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
            AdUnitConfig unit = AdLimits.limitsEnabled ? AdLimits.bannerAdmobUnit : config;
            adView.setAdUnitId(unit.adUnitId);
            adView.setAdListener(new AdmobBannerListener(this));
        }
        // When the quota is spent, the listener gets NO_FILL at once. This check runs after view
        // creation, so a view can exist that never loaded.
        if (!AdLimits.isAvailable("admob")) {
            if (listener != null) {
                ((MadBannerView.AdapterListener) listener).onLoadFailed(AdError2.NO_FILL);
            }
            return;
        }
        try {
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            Log.e("AdMobBannerAdapter", "load error", e);
        }

    }

    @Override
    public void destroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            Log.e("AdMobBannerAdapter", "destroy error", e);
        }
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}

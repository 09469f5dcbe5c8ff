/*
 * Creates one Banner on first load and asks it for a 320 by 50 ad when the "startapp" allowance in
 * AdLimits permits. StartAppBannerListener reports the results and, on success, calls ad_load,
 * which consumes one unit of that allowance.
 */
package ads.startapp;

import android.content.Context;
import android.widget.LinearLayout;

import com.startapp.sdk.ads.banner.Banner;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

import ads.adapter.base.BannerAdapterBase;

public class StartAppBannerAdapter extends BannerAdapterBase {

    public Banner banner;

    public StartAppBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void load() {
        // The banner and its listener are created once and reused by later loads, even when the
        // allowance check then fails.
        if (banner == null) {
            banner = new Banner(context);
            banner.setBannerListener(new StartAppBannerListener(this));
        }

        if (!AdLimits.isAvailable("startapp")) {
            if (listener != null) {
                listener.onFailedToReceiveAd(AdError2.NO_FILL);
            }
            return;
        }
        banner.loadAd(320, 50);
    }

    @Override
    public void destroy() {

    }

    void ad_load(){
        AdLimits.consume("startapp");
    }
}

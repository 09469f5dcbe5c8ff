/*
 * Base for banner adapters: subclasses load and destroy their own view using context and config,
 * and report through listener.
 */
package ads.adapter.base;

import android.content.Context;
import android.view.View;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;

public abstract class BannerAdapterBase {

    public Context context;

    public AdUnitConfig config;

    public BannerListener2 listener;

    public interface BannerListener2 {
        void onFailedToReceiveAd(AdError2 err);

        void onAdLoaded(View view);
    }

    /**
     * Sets only context. The AdMob banner creates no view while config is null.
     */
    public BannerAdapterBase(Context context) {
        this.context = context;
    }

    public abstract void load();

    public abstract void destroy();

    /**
     * the height of the banner
     * @return ViewGroup.LayoutParams.WRAP_CONTENT
     */
    public abstract int getHeight();

}

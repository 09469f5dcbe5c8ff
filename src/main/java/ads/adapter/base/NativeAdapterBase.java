/*
 * Base for native adapters: the caller sets size, config and listener, then calls load(), and
 * destroy() releases the loaded ad.
 */
package ads.adapter.base;

import android.content.Context;
import android.view.View;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;

public abstract class NativeAdapterBase {

    public Context context;

    /**
     * In the AdMob adapter, Medium selects the medium template and any other value, null included,
     * selects the small one.
     */
    public NativeSize size; // medium/small
    public AdUnitConfig config; // config for each adapter
    public NativeListener listener;

    public interface NativeListener {
        void onAdFailedToLoad(AdError2 err);

        void onAdLoaded(View view);
    }

    public NativeAdapterBase(Context context) {
        this.context = context;
    }

    public abstract void load();

    public abstract void destroy();

    public enum NativeSize {
        Medium,
        Small,
    }
}

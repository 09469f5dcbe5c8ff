/*
 * Base for app-open adapters: it holds the context, the unit config and the listener, and leaves
 * availability, loading and showing to subclasses.
 */
package ads.adapter.base;

import android.app.Activity;
import android.content.Context;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;

public abstract class AppOpenAdapterBase {

    public Context context;
    public AdUnitConfig config; // config for each adapter
    public AppOpenListener listener;

    public interface AppOpenListener {
        void onAdFailedToLoad(AdError2 err);

        void onAdLoaded();

        void onAdClosed(AdError2 err);
    }

    public AppOpenAdapterBase(Context context) {
        this.context = context;
    }

    abstract public boolean isAvailable();

    /**
     * Defined as isAvailable(), so in AdmobAppOpenAdapter an ad older than three hours also counts
     * as not loaded.
     */
    public boolean isLoaded() {
        return isAvailable();
    }

    abstract public void load();

    abstract public void show(Activity activity);
}

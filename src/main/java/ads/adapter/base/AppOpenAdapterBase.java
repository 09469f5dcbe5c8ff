package ads.adapter.base;

import android.content.Context;

import com.common.mad.ads.config.AdUnitConfig;

/**
 * Base for app-open ads; each instance holds its own unit config and listener.
 */
public abstract class AppOpenAdapterBase {

    public Context context;
    public AdUnitConfig config; // config for each adapter
    public AppOpenListener listener;

    public interface AppOpenListener {
    }

    public AppOpenAdapterBase(Context context) {
        this.context = context;
    }

    /**
     * True only when an ad can be shown right now.
     */
    abstract public boolean isAvailable();
}

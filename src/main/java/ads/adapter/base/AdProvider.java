/*
 * Contract for an ad network: a name, a factory of per-format adapters, and an init hook taking
 * the application, a test-device flag and a string config map.
 */
package ads.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public abstract class AdProvider {

    /**
     * Five create methods, one per format; only the interstitial one takes an Activity.
     */
    public interface AdAdapterFactory {

        BannerAdapterBase createBanner(Context context);

        InterstitialAdapter createInterstitial(Activity activity);

        NativeAdapterBase createNative(Context context);

        AppOpenAdapterBase createAppOpen(Context context);

        RewardedAdapterBase createRewarded(Context context);
    }

    @NonNull
    public abstract String getName();

    public abstract AdAdapterFactory getFactory();

    public abstract void init(Application application, boolean testDevices, Map<String, String> config);
}

/*
 * Registers StartApp as the ad provider named "startapp". init starts the SDK with the app id
 * taken from params. getFactory builds an adapter for each ad format except app-open, for which it
 * returns null. The interstitial adapter is built from an Activity, and the other adapters from a
 * Context.
 */
package ads.startapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import ads.adapter.base.AdProvider;
import ads.adapter.base.AppOpenAdapterBase;
import ads.adapter.base.BannerAdapterBase;
import ads.adapter.base.InterstitialAdapter;
import ads.adapter.base.NativeAdapterBase;
import ads.adapter.base.RewardedAdapterBase;

import app.util.MediaUtils;

import java.util.Map;

public class StartAppInitializer extends AdProvider {
    @Override
    public String getName() {
        return "startapp";
    }

    @Override
    public void init(Application application, boolean test, Map<String, String> params) {
        // The id comes from the "start_app_app_id" entry; when it is null or empty, init logs and
        // returns without setting test mode or starting the SDK.
        String appId = params.get("start_app_app_id");
        if (MediaUtils.isNullOrEmpty(appId)) {
            Log.e("StartAppInit", "app id is null");
            return;
        }

        // Test ads follow the test argument and are set before the SDK is started.
        StartAppSDK.setTestAdsEnabled(test);
        StartAppAd.disableSplash();
        StartAppSDK.init(application, appId, false);
        StartAppAd.disableSplash();
    }

    @Override
    public AdAdapterFactory getFactory(){
        return new AdAdapterFactory() {
            @Override
            public AppOpenAdapterBase createAppOpen(Context context) {
                // No app-open format is offered; callers receive null for it.
                return null;
            }

            @Override
            public RewardedAdapterBase createRewarded(Context context) {
                return new StartAppRewardedAdapter(context);
            }

            @Override
            public NativeAdapterBase createNative(Context context) {
                return new StartAppNativeAdapter(context);
            }

            @Override
            public BannerAdapterBase createBanner(Context context) {
                return new StartAppBannerAdapter(context);
            }

            @Override
            public InterstitialAdapter createInterstitial(Activity activity) {
                return new StartAppInterstitialAdapter(activity);
            }
        };
    }
}

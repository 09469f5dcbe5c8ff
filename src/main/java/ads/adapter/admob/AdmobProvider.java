/*
 * Registers AdMob with the ad layer under the name "admob". getFactory() supplies a factory with
 * one AdMob adapter per ad format. init() starts the Mobile Ads SDK, mutes ad audio and, when
 * asked, registers test device ids.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.util.Constants;
import ads.adapter.base.AdProvider;
import ads.adapter.base.AppOpenAdapterBase;
import ads.adapter.base.BannerAdapterBase;
import ads.adapter.base.InterstitialAdapter;
import ads.adapter.base.NativeAdapterBase;
import ads.adapter.base.RewardedAdapterBase;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdmobProvider extends AdProvider {

    @NonNull
    @Override
    public String getName() {
        // Same string the AdMob adapters pass to AdLimits.isAvailable and AdLimits.consume.
        return "admob";
    }

    @Override
    public AdProvider.AdAdapterFactory getFactory() {
        // Each call returns a new factory, and each create method returns a new adapter, so every
        // caller gets its own instance.
        return new AdProvider.AdAdapterFactory() {

            @Override
            public BannerAdapterBase createBanner(Context context) {
                return new AdmobBannerAdapter(context);
            }

            @Override
            public InterstitialAdapter createInterstitial(Activity activity) {
                return new AdmobInterstitialAdapter(activity);
            }

            @Override
            public NativeAdapterBase createNative(Context context) {
                return new AdmobNativeAdapter(context);
            }

            @Override
            public AppOpenAdapterBase createAppOpen(Context context) {
                return new AdmobAppOpenAdapter(context);
            }

            @Override
            public RewardedAdapterBase createRewarded(Context context) {
                return new AdmobRewardedAdapter(context);
            }

        };
    }

    @Override
    public void init(Application application, boolean testDevices, Map<String, String> config) {
        MobileAds.initialize(application.getApplicationContext());
        // setAppMuted(true) mutes ad audio for the whole app.
        MobileAds.setAppMuted(true);
        if (testDevices) {
            // A test-device configuration is set only when testDevices is true and
            // Constants.EMPTY_STRINGS yields at least one id; otherwise the SDK keeps its default
            // request configuration.
            List<String> testDeviceIds = Arrays.asList(Constants.EMPTY_STRINGS);
            if (testDeviceIds.size() > 0) {
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
            }
        }
    }
}

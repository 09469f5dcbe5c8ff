/*
 * Plays StartApp rewarded videos through the rewarded adapter base. load creates one StartAppAd,
 * checks the "startapp" allowance, requests a rewarded-video ad and attaches a
 * VideoCompletionListener that reports the reward. A received ad sets isAdReady, is reported to
 * the listener and consumes one allowance unit. show plays the ad when isAdReady is set and maps
 * display events to opened, closed and failed-to-show callbacks. isReady3 asks the SDK object
 * rather than reading isAdReady.
 */
package ads.startapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

import ads.adapter.base.RewardedAdapterBase;

public class StartAppRewardedAdapter extends RewardedAdapterBase {
    public StartAppAd startAppAd;
    public boolean isAdReady;

    public StartAppRewardedAdapter(Context context){
        super(context);
    }

    @Override
    public boolean isReady3() {
        return startAppAd != null && startAppAd.isReady();
    }

    @Override
    public void load(Activity activity) {
        if (startAppAd == null) {
            startAppAd = new StartAppAd(context);
        }

        // Checked before isAdReady, so a held ad is still reported as NO_FILL once the allowance
        // is used up.
        if (!AdLimits.isAvailable("startapp")) {
            if (listener != null) {
                listener.onRewardedAdFailedToLoad(AdError2.NO_FILL);
            }
            return;
        }

        // A held ad is reported again without a new request, a new allowance charge or a new video
        // listener.
        if (isAdReady) {
            if (listener != null) {
                listener.onRewardedAdLoaded();
            }
            return;
        }

        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.i("StartAppRewardedAdapter", "onFailedToReceiveAd");
                if (listener != null) {
                    listener.onRewardedAdFailedToLoad(AdError2.NO_FILL);
                }
            }

            @Override
            public void onReceiveAd(Ad ad) {
                isAdReady = true;
                if (listener != null) {
                    listener.onRewardedAdLoaded();
                }
                Log.i("StartAppRewardedAdapter", "onReceiveAd");
                // Consumed only on receipt, after the listener call.
                ad_load();
            }
        });

        // Set after the request starts, on each load that reaches the request, and replaces the
        // listener from any earlier load.
        startAppAd.setVideoListener(new VideoCompletionListener(this));
    }

    @Override
    public void show(Activity activity) {
        // Before the first load there is no SDK object, and the call returns without notifying the
        // listener.
        if (startAppAd == null) {
            Log.e("StartAppRewardedAdapter", "show startAppAd==null return");
            return;
        }

        // This case is reported as NO_FILL, whereas a display failure from the SDK below is
        // reported as INTERNAL_ERROR.
        if (!isAdReady) {
            Log.e("StartAppRewardedAdapter", "show !isReady() return");
            if (listener != null) {
                listener.onRewardedAdFailedToShow(AdError2.NO_FILL);
            }
            return;
        }

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                Log.e("StartAppRewardedAdapter", "adHidden");
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.e("StartAppRewardedAdapter", "adDisplayed");
                if (listener != null) {
                    listener.onRewardedAdOpened();
                }
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                Log.e("StartAppRewardedAdapter", "adNotDisplayed");
                if (listener != null) {
                    listener.onRewardedAdFailedToShow(AdError2.INTERNAL_ERROR);
                }
            }

            @Override
            public void adClicked(Ad ad) {

            }
        });
    }

    void ad_load(){
        AdLimits.consume("startapp");
    }
}

/*
 * Shows StartApp interstitials through the interstitial adapter base. loadAd creates one
 * StartAppAd on first use, checks the "startapp" allowance and requests an ad. On receipt it sets
 * isAdReady, reports to the listener and consumes one allowance unit. showAd plays the ad only
 * when isAdReady is set, and passes display events on as opened, closed or failed to show.
 * isReady2 asks the SDK object directly instead of reading isAdReady.
 */
package ads.startapp;

import android.app.Activity;
import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import ads.adapter.base.InterstitialAdapter;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

public class StartAppInterstitialAdapter extends InterstitialAdapter {
    public StartAppAd startAppAd;
    /**
     * Only the receive callback in loadAd sets this flag.
     */
    public boolean isAdReady;

    public StartAppInterstitialAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAd() {
        if (startAppAd == null) {
            startAppAd = new StartAppAd(context);
        }

        // The allowance is checked before isAdReady, so once it is used up even a held ad is
        // reported as NO_FILL.
        if (!AdLimits.isAvailable("startapp")) {
            if (listener != null) {
                listener.onInterstitialAdFailedToLoad(AdError2.NO_FILL);
            }
            return;
        }
        // A held ad is reported as loaded again without a new request or a new allowance charge.
        if (isAdReady) {
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
            return;
        }

        // Every failure from the SDK is reported as NO_FILL, whatever its cause.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.i("StartAppIAdapter", "onFailedToReceiveAd");
                if (listener != null) {
                    listener.onInterstitialAdFailedToLoad(AdError2.NO_FILL);
                }
            }

            @Override
            public void onReceiveAd(Ad ad) {
                isAdReady = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
                Log.i("StartAppIAdapter", "onReceiveAd");
                // Consumed after the listener call, and only for received ads.
                ad_load();
            }
        });
    }

    @Override
    public void showAd() {
        // Before any loadAd there is no SDK object, and the call returns without notifying the
        // listener.
        if (startAppAd == null) {
            Log.e("StartAppIAdapter", "show startAppAd==null return");
            return;
        }

        // A not-ready ad is reported as a show failure, unlike the null case above.
        if (!isAdReady) {
            Log.e("StartAppIAdapter", "show !isReady() return");
            if (listener != null) {
                listener.onInterstitialAdFailedToShow();
            }
            return;
        }

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                Log.e("StartAppIAdapter", "adHidden");
                if (listener != null) {
                    listener.onInterstitialAdClosed();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.e("StartAppIAdapter", "adDisplayed");
                if (listener != null) {
                    listener.onInterstitialAdOpened();
                }
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                Log.e("StartAppIAdapter", "adNotDisplayed");
                if (listener != null) {
                    listener.onInterstitialAdFailedToShow();
                }
            }
        });
    }

    @Override
    public boolean isReady2() {
        return startAppAd != null && startAppAd.isReady();
    }

    @Override
    public boolean isExpired() {
        // Expiry is not tracked, so this adapter is never reported as expired.
        return false;
    }
    @Override
    public void destroy() {

    }

    void ad_load(){
        AdLimits.consume("startapp");
    }
}

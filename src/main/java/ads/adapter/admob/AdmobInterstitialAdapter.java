/*
 * Loads and shows AdMob interstitials for InterstitialManager. load() checks the shared "admob"
 * quota; on success it consumes the quota, stores the ad and attaches the shared contentCallback.
 * show() displays the ad, or reports failure straight to the manager. The loading and loaded flags
 * are the state that isLoading() and isReady() expose: a load sets loading, its callback clears
 * it, and a dismissal clears loaded so each ad is shown once. listener is cast to
 * InterstitialManager.InterstitialCallback throughout, so it must be of that type.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.util.Log;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;
import app.ads.callback.InterstitialManager;
import ads.adapter.base.InterstitialAdapter;
import ads.events.AdEventLogger;

import androidx.annotation.NonNull;

import app.util2.ThreadUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialAdapter extends InterstitialAdapter {

    public InterstitialAd interstitialAd;

    public boolean loading;
    public boolean loaded;
    /**
     * Unit id of the latest load(), taken from the fixed limits unit when AdLimits.limitsEnabled
     * is set and from config otherwise.
     */
    public String adUnitId;

    public AdmobInterstitialAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void load() {
        // Resolved before the quota check, so adUnitId is updated even when the load is then
        // refused.
        adUnitId = (AdLimits.limitsEnabled ? AdLimits.interstitialAdmobUnit : config).adUnitId;
        // When the quota is spent, the listener gets NO_FILL and the loaded and loading flags keep
        // their previous values.
        if (!AdLimits.isAvailable("admob")) {
            if (listener != null) {
                ((InterstitialManager.InterstitialCallback) listener).onLoadError(AdError2.NO_FILL);
            }
            return;
        }
        try {
            // Clearing loaded first keeps isReady() false until the new load's callback arrives,
            // even if an earlier ad was ready.
            loaded = false;
            loading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    Log.i("AdMobIAdapter", "onAdLoaded");
                    AdmobInterstitialAdapter.this.interstitialAd = interstitialAd;
                    // contentCallback is attached to every newly loaded ad, so its dismissal and
                    // show events come back to this adapter.
                    interstitialAd.setFullScreenContentCallback(contentCallback);
                    loading = false;
                    loaded = true;

                    // consume limit AFTER successful load
                    AdLimits.consume("admob");

                    if (listener != null) {
                        ((InterstitialManager.InterstitialCallback) listener).onLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i("AdMobIAdapter", "onAdFailedToLoad " + loadAdError);
                    AdmobInterstitialAdapter.this.interstitialAd = null;
                    loading = false;
                    loaded = false;
                    AdError2 error = AdError2.INTERNAL_ERROR;
                    // Code 2 maps to NETWORK_ERROR, code 3 to NO_FILL, and anything else to
                    // INTERNAL_ERROR.
                    if (loadAdError.getCode() == 2) {
                        error = AdError2.NETWORK_ERROR;
                    } else if (loadAdError.getCode() == 3) {
                        error = AdError2.NO_FILL;
                    }
                    if (listener != null) {
                        ((InterstitialManager.InterstitialCallback) listener).onLoadError(error);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("AdMobIAdapter", "load error", e);
        }
    }

    @Override
    public void show() {
        // When no ad is loaded, the manager's timeout is cancelled and its listener is told the
        // show failed, so the caller is not left waiting; the failure is logged as an
        // "interstitial" event.
        if (!loaded) {
            if (listener != null) {
                InterstitialManager.InterstitialCallback callback = (InterstitialManager.InterstitialCallback) listener;
                ThreadUtils.handler.removeCallbacks(callback.manager.timeoutRunnable);
                callback.manager.listener.onAdShowFailed();
                AdEventLogger.logShowFailed("interstitial", callback.manager.placement);
            }
            return;
        }
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        } catch (Exception e) {
            Log.e("AdMobIAdapter", "show error", e);
        }
    }

    @Override
    public void destroy() {
        // nothing to do
    }


    /**
     * One instance is shared by every ad this adapter loads, and it reads and resets the adapter's
     * fields directly.
     */
    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            super.onAdDismissedFullScreenContent();

            Log.i("AdMobIAdapter", "onAdClosed");
            // A shown ad is spent: it no longer counts as ready and is not shown again.
            loaded = false;
            interstitialAd = null;

            if (listener != null) {
                InterstitialManager.InterstitialCallback callback = (InterstitialManager.InterstitialCallback) listener;
                callback.manager.listener.onAdClosed();
                AdEventLogger.logClose("interstitial", callback.manager.placement);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            Log.i("AdMobIAdapter", "onAdFailedToShowFullScreenContent");
            // Show failures use the same code mapping as load failures but go to onShowError;
            // loaded is left unchanged.
            AdError2 error = AdError2.INTERNAL_ERROR;
            if (adError.getCode() == 2) {
                error = AdError2.NETWORK_ERROR;
            } else if (adError.getCode() == 3) {
                error = AdError2.NO_FILL;
            }
            if (listener != null) {
                ((InterstitialManager.InterstitialCallback) listener).onShowError(error);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

            Log.i("AdMobIAdapter", "onAdImpression");
            // Impressions are only forwarded as onImpression; no quota is consumed here.
            if (listener != null) {
                ((InterstitialManager.InterstitialCallback) listener).onImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            super.onAdShowedFullScreenContent();
        }
    };
}

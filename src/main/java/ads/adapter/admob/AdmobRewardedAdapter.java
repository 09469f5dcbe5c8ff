/*
 * Wraps a Google Mobile Ads rewarded ad behind the rewarded adapter base. load sends one request,
 * and the shared load callback stores the result, attaches the full-screen callback and reports to
 * the listener; show plays the stored ad with the reward listener. isLoading blocks overlapping
 * requests. isLoaded marks a held ad until a failed show or a dismissal clears it along with the
 * ad reference. load checks the "admob" allowance in AdLimits before each request, and each
 * successful load consumes one unit of it.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.mad.ads.config.AdUnitConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

import ads.adapter.base.RewardedAdapterBase;

public class AdmobRewardedAdapter extends RewardedAdapterBase {

    /**
     * Held from onAdLoaded until a failed show or a dismissal; its content callback is detached
     * before the reference is dropped.
     */
    public RewardedAd rewardedAd;
    public boolean isLoaded;
    public boolean isLoading;

    public AdmobRewardedAdapter(Context context){
        super(context);
    }

    @Override
    public boolean isReady3() {
        // Set only by a successful load and cleared by a failed show or by dismissal.
        return isLoaded;
    }

    @Override
    public void load(Activity activity) {
        // A second load while a request is in flight returns without telling the listener; the
        // pending load callback reports instead.
        if (isLoading) {
            Log.i("AdmobRewarded", "ad is loading");
            return;
        }
        // An ad already held is reported as loaded, and no fresh one is requested.
        if (isLoaded) {
            if (listener != null) {
                listener.onRewardedAdLoaded();
            }
            return;
        }

        Log.i("AdmobRewarded", "ad load");

        boolean limitsEnabled = AdLimits.limitsEnabled;
        // When limits are on, the ad unit comes from AdLimits.rewardedAdmobUnit instead of this
        // adapter's own config.
        AdUnitConfig adUnitConfig = limitsEnabled ? AdLimits.rewardedAdmobUnit : config;

        final String adUnitId = adUnitConfig.adUnitId;
        // No ad is held from here on: a held one was reported above.
        isLoaded = false;
        // With no "admob" allowance left, the caller gets NO_FILL at once and isLoading stays
        // false, so a later load can try again.
        if (!AdLimits.isAvailable("admob")) {
            if (listener != null) {
                listener.onRewardedAdFailedToLoad(AdError2.NO_FILL);
            }
            return;
        }
        // Set before the request so load calls made before a callback arrives are ignored; both
        // load callbacks clear it.
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context, adUnitId, adRequest, loadCallback);
    }

    @Override
    public void show(Activity activity) {
        // Without a loaded ad the call only logs, and the listener hears nothing.
        if (!isLoaded) {
            Log.i("AdmobRewarded", "ad is not load");
            return;
        }

        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardListener);
        }
    }

    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        /** Called when the ad failed to show full screen content. */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AdError2 adError2 = AdError2.INTERNAL_ERROR;

            // Codes other than the three listed keep the INTERNAL_ERROR default; for example, an
            // invalid-request code is reported as INTERNAL_ERROR.
            switch (adError.getCode()) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                    adError2 = AdError2.INTERNAL_ERROR;
                    break;
                }
                case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                    adError2 = AdError2.NETWORK_ERROR;
                    break;
                }
                case AdRequest.ERROR_CODE_NO_FILL: {
                    adError2 = AdError2.NO_FILL;
                    break;
                }
            }

            // The callback is detached and the ad dropped so the next load requests a new one; a
            // failed show is reported through the load-failure callback.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(null);
            }
            rewardedAd = null;
            isLoaded = false;

            if (listener != null) {
                listener.onRewardedAdFailedToLoad(adError2);
            }
        }

        /** Called when the ad is shown. */
        @Override
        public void onAdShowedFullScreenContent() {
            if (listener != null) {
                listener.onRewardedAdOpened();
            }
        }

        /** Called when the ad was dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            // Clearing both flags lets the next load start a fresh request instead of reporting a
            // held ad.
            isLoading = false;
            isLoaded = false;

            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(null);
            }
            rewardedAd = null;
            if (listener != null) {
                listener.onRewardedAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };

    /**
     * Passed to show as the reward listener; AdmobRewardListener is given this adapter.
     */
    public final OnUserEarnedRewardListener rewardListener = new AdmobRewardListener(this);

    public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.i("AdmobRewarded", "onRewardedAdFailedToLoad " + loadAdError);
            // isLoaded was already cleared by load, so isReady3 stays false after a failed
            // request.
            rewardedAd = null;
            isLoading = false;

            AdError2 adError2 = AdError2.INTERNAL_ERROR;

            // Same mapping as for a failed show: unlisted codes fall back to INTERNAL_ERROR.
            switch (loadAdError.getCode()) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                    adError2 = AdError2.INTERNAL_ERROR;
                    break;
                }
                case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                    adError2 = AdError2.NETWORK_ERROR;
                    break;
                }
                case AdRequest.ERROR_CODE_NO_FILL: {
                    adError2 = AdError2.NO_FILL;
                    break;
                }
            }

            if (listener != null) {
                listener.onRewardedAdFailedToLoad(adError2);
            }
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            Log.i("AdmobRewarded", "onRewardedAdLoaded");
            rewardedAd = ad;
            // Attached before the listener hears of the load, so show events for this ad reach
            // fullScreenCallback.
            rewardedAd.setFullScreenContentCallback(fullScreenCallback);
            isLoading = false;
            isLoaded = true;
            if (listener != null) {
                listener.onRewardedAdLoaded();
            }

            // Allowance is consumed only on a successful load, after the listener call; failed
            // requests use none.
            AdLimits.consume("admob");
        }
    };
}

/*
 * Forwards the full-screen events of a shown app-open ad to the owning adapter and its listener.
 * It sets owner.showing on show and clears it on dismiss, and maps show failures to AdError2. On
 * show it cancels the manager's timeout, notifies the manager's listener and logs the event. Every
 * listener use casts owner.listener to AppOpenManager.AppOpenCallback, so the listener must be of
 * that type.
 */
package ads.adapter.admob;

import android.util.Log;

import app.ads.callback.AdError2;
import app.ads.callback.AppOpenManager;
import ads.events.AdEventLogger;

import androidx.annotation.NonNull;

import app.util2.ThreadUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdmobAppOpenContentCallback extends FullScreenContentCallback {

    public final AdmobAppOpenAdapter owner;

    public AdmobAppOpenContentCallback(AdmobAppOpenAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.i("AdmobAppOpenAdapter", "onAdDismissedFullScreenContent");
        owner.showing = false;
        if (owner.listener != null) {
            AppOpenManager.AppOpenCallback callback = (AppOpenManager.AppOpenCallback) owner.listener;
            callback.manager.listener.onAdClosed();
            AdEventLogger.logClose("appopen", callback.manager.placement);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.i("AdmobAppOpenAdapter", "onAdFailedToShowFullScreenContent " + adError);
        AdError2 error = AdError2.INTERNAL_ERROR;
        // AdMob code 2 becomes NETWORK_ERROR, code 3 becomes NO_FILL, and any other code, such as
        // 0, stays INTERNAL_ERROR.
        if (adError.getCode() == 2) {
            error = AdError2.NETWORK_ERROR;
        } else if (adError.getCode() == 3) {
            error = AdError2.NO_FILL;
        }
        if (owner.listener != null) {
            ((AppOpenManager.AppOpenCallback) owner.listener).onShowError(error);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.i("AdmobAppOpenAdapter", "onAdShowedFullScreenContent");
        owner.showing = true;
        if (owner.listener != null) {
            AppOpenManager.AppOpenCallback callback = (AppOpenManager.AppOpenCallback) owner.listener;
            // The pending timeout runnable is removed before the listener is notified, so the
            // manager's timeout cannot fire after the ad has appeared.
            ThreadUtils.handler.removeCallbacks(callback.manager.timeoutRunnable);
            callback.manager.listener.onAdShown();
            AdEventLogger.logShow("appopen", callback.manager.placement);
        }
    }
}

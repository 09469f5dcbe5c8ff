package ads.adapter.admob;

import android.util.Log;

import app.ads.callback.AdError2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Tracks the owner's showing flag and sends close and show events through the manager.
 */
public class AdmobAppOpenContentCallback extends FullScreenContentCallback {

    public final AdmobAppOpenAdapter owner;

    public AdmobAppOpenContentCallback(AdmobAppOpenAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.i("AdmobAppOpenAdapter", "onAdDismissedFullScreenContent");
        // showing is cleared before listeners run, so they see the ad as closed.
        owner.showing = false;
        if (owner.listener != null) {
            owner.listener.onAdClosed(null);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.i("AdmobAppOpenAdapter", "onAdFailedToShowFullScreenContent " + adError);
        AdError2 error = AdError2.INTERNAL_ERROR;
        // Code 2 maps to NETWORK_ERROR and code 3 to NO_FILL. showing is left unchanged here.
        if (adError.getCode() == 2) {
            error = AdError2.NETWORK_ERROR;
        } else if (adError.getCode() == 3) {
            error = AdError2.NO_FILL;
        }
        if (owner.listener != null) {
            owner.listener.onAdClosed(error);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.i("AdmobAppOpenAdapter", "onAdShowedFullScreenContent");
        owner.showing = true;
        if (owner.listener != null) {
            // The manager cancels the show timeout once the ad is actually on screen.
            owner.listener.onAdOpened();
        }
    }
}

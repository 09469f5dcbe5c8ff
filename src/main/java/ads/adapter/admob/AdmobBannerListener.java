/*
 * Turns AdMob banner load events for AdmobBannerAdapter into MadBannerView.AdapterListener calls,
 * handing over the adapter's AdView on success.
 */
package ads.adapter.admob;

import android.util.Log;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;

import androidx.annotation.NonNull;

import com.common.mad.ads.MadBannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerListener extends AdListener {

    public final AdmobBannerAdapter adapter;

    public AdmobBannerListener(AdmobBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        Log.i("AdMobBannerAdapter", "onAdFailedToLoad " + adError);
        AdError2 error = AdError2.INTERNAL_ERROR;
        // Code 2 is reported as NETWORK_ERROR, code 3 as NO_FILL, and any other code as
        // INTERNAL_ERROR.
        if (adError.getCode() == 2) {
            error =AdError2.NETWORK_ERROR;
        } else if (adError.getCode() == 3) {
            error =AdError2.NO_FILL;
        }
        if (adapter.listener != null) {
            ((MadBannerView.AdapterListener) adapter.listener).onLoadFailed(error);
        }
    }

    @Override
    public void onAdLoaded() {
        Log.i("AdMobBannerAdapter", "onAdLoaded");
        // The listener is told first and the "admob" quota is consumed afterwards, on every
        // successful load whether or not a listener is set; failures consume nothing.
        if (adapter.listener != null) {
            ((MadBannerView.AdapterListener) adapter.listener).onLoaded(adapter.adView);
        }
        // add admob banner limit count
        AdLimits.consume("admob");
    }

}

/*
 * Receives each loaded AdMob native ad. It styles the adapter's template with a transparent
 * background through a RewardedTheme, binds the ad into the template and hands the template view
 * to the listener. It relies on load() having created templateView before the request was sent.
 */
package ads.adapter.admob;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import ads.rewarded.theme.RewardedTheme;

import androidx.annotation.NonNull;

import com.common.mad.ads.MadNativeView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdmobNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final AdmobNativeAdapter _adapter;

    public AdmobNativeLoadedListener(AdmobNativeAdapter adapter) {
        _adapter = adapter;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        RewardedTheme styles = new RewardedTheme();
        ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        styles.background = backgroundColor;

        _adapter.templateView.setStyles(styles);
        _adapter.templateView.setNativeAd(nativeAd);
        if (_adapter.listener != null) {
            ((MadNativeView.AdapterListener) _adapter.listener).onLoaded(_adapter.templateView);
        }
    }

}

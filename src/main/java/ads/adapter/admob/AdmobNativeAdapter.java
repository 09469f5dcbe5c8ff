/*
 * Loads AdMob native ads into a TemplateView. load() inflates and binds the template once, checks
 * the shared "admob" quota, then builds an AdLoader with two listeners. AdmobNativeLoadedListener
 * fills the template and hands it to the listener, while the AdListener reports failures and
 * consumes the quota. templateView is reused by later loads, and destroy() releases the native ad
 * it holds.
 */
package ads.adapter.admob;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.callback.AdError2;
import app.ads.callback.AdLimits;
import ads.adapter.base.NativeAdapterBase;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.mad.ads.MadNativeView;
import com.common.mad.ads.admob.nativead.TemplateView;
import com.common.mad.ads.config.AdUnitConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dalnera.story.video.downloader.instasaver.R;

public class AdmobNativeAdapter extends NativeAdapterBase {

    public TemplateView templateView;

    public AdmobNativeAdapter(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        try {
            // Both levels are checked because destroy() may run before any ad has been set into
            // the template.
            if (templateView != null && templateView.nativeAd != null) {
                templateView.nativeAd.destroy();
            }
        } catch (Exception e) {
            Log.e("AdmobNativeAdapter", "destroy error", e);
        }
    }

    @Override
    public void load() {
        // The template is built only on the first load, so a size change made after that does not
        // change the layout.
        if (templateView == null) {
            // The outer view is inflated without a parent, and the size template is then inflated
            // into it. Medium picks the medium layout; any other value, null included, picks the
            // small one.
            templateView = (TemplateView) LayoutInflater.from(context).inflate(R.layout.view_admob_native_ad, null, false);
            // inflate the template for the requested size and bind its views
            int templateLayout = size == NativeSize.Medium ? R.layout.gnt_medium_template_view : R.layout.gnt_small_template_view;
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(templateLayout, templateView);
            templateView.nativeAdView = (NativeAdView) templateView.findViewById(R.id.native_ad_view);
            templateView.headlineView = (TextView) templateView.findViewById(R.id.primary);
            templateView.bodyView = (TextView) templateView.findViewById(R.id.secondary);
            templateView.ratingBar = (RatingBar) templateView.findViewById(R.id.rating_bar);
            // Disabled so the rating bar does not respond to touches.
            templateView.ratingBar.setEnabled(false);
            templateView.callToActionView = (TextView) templateView.findViewById(R.id.cta);
            templateView.iconView = (ImageView) templateView.findViewById(com.applovin.sdk.R.id.icon);
            templateView.mediaView = (MediaView) templateView.findViewById(R.id.media_view);
            templateView.rootLayout = (ConstraintLayout) templateView.findViewById(R.id.background);
        }
        // The quota check comes after the template is built, so a refused load still leaves an
        // inflated template; the listener gets NO_FILL.
        if (!AdLimits.isAvailable("admob")) {
            if (listener != null) {
                ((MadNativeView.AdapterListener) listener).onLoadFailed(AdError2.NO_FILL);
            }
            return;
        }
        // With limits enabled, the fixed native unit replaces this adapter's config.
        AdUnitConfig unit = AdLimits.limitsEnabled ? AdLimits.nativeAdmobUnit : config;
        String adUnitId = unit.adUnitId;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new AdmobNativeLoadedListener(this))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.i("AdmobNativeAdapter", "onAdFailedToLoad " + adError.getMessage());
                        AdError2 error = AdError2.INTERNAL_ERROR;
                        // Code 2 maps to NETWORK_ERROR, code 3 to NO_FILL, and anything else to
                        // INTERNAL_ERROR.
                        if (adError.getCode() == 2) {
                            error = AdError2.NETWORK_ERROR;
                        } else if (adError.getCode() == 3) {
                            error = AdError2.NO_FILL;
                        }
                        if (listener != null) {
                            ((MadNativeView.AdapterListener) listener).onLoadFailed(error);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i("AdmobNativeAdapter", "onAdLoaded");

                        // The quota is consumed here, separately from AdmobNativeLoadedListener,
                        // which delivers the view.
                        AdLimits.consume("admob");
                    }
                })
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }
}

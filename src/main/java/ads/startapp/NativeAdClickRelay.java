/*
 * Forwards a click on one view to the native ad view's container, so the call-to-action click
 * lands on the registered ad view.
 */
package ads.startapp;

import android.view.View;

public final class NativeAdClickRelay implements View.OnClickListener {
    public final StartAppNativeAdView adView;

    public NativeAdClickRelay(StartAppNativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        adView.container.performClick();
    }
}

/*
 * Click handler that removes the test activity's banner. It releases the banner's adapter, takes
 * the view out of llRoot and clears bannerView, so the next LoadBannerClick builds a new
 * MadBannerView.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.MadBannerView;

public final class DestroyBannerClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public DestroyBannerClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        MadBannerView madBannerView = adTestActivity.bannerView;
        // With no banner present the click does nothing, so repeated clicks are harmless.
        if (madBannerView != null) {
            madBannerView.releaseAdapter();
            adTestActivity.llRoot.removeView(adTestActivity.bannerView);
            adTestActivity.bannerView = null;
        }
    }
}

/*
 * Adds the test activity's banner view to its root layout once an ad loads, skipping the add when
 * the view already has a parent, which Android's addView rejects.
 */
package app.ads.callback;

import com.common.mad.ads.AdTestActivity;

/**
 * Callback that attaches banner to layout when loaded.
 */
public class BannerAttachCallback extends AdCallback2 {
    public final AdTestActivity activity;

    public BannerAttachCallback(AdTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.bannerView.getParent() == null) {
            activity.llRoot.addView(activity.bannerView);
        }
    }
}

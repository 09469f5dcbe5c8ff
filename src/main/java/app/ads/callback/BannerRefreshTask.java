/*
 * Runnable that, each time it runs, asks the held banner view to load its next ad.
 */
package app.ads.callback;

import com.common.mad.ads.MadBannerView;

public final class BannerRefreshTask implements Runnable {
    public final MadBannerView banner;
    public BannerRefreshTask(MadBannerView b) { banner = b; }
    @Override public final void run() {
        banner.loadNextAd();
    }
}

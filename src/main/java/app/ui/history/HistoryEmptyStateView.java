/*
 * Ad callback for the history fragment that shows its banner once an ad has loaded, unless the
 * user is a VIP.
 */
package app.ui.history;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.ads.callback.AdCallback2;
import app.vip.dialog.VipViewModel;

public class HistoryEmptyStateView extends AdCallback2 {

    public final HistoryFragment fragment;


    public HistoryEmptyStateView(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {

        VipViewModel vipViewModel = this.fragment.userViewModel;
        // A null view model leaves the banner as it is rather than showing it.
        if (vipViewModel != null && !vipViewModel.isVip()) {
             fragment.bannerView.setVisibility(View.VISIBLE);

        }
    }

}

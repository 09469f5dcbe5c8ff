/*
 * Watches the VIP flag and hides the history fragment's banner as soon as the user becomes a VIP;
 * a false value leaves the banner as it is.
 */
package app.ui.history;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.log.Logger;

public final  class VipVisibilityObserver implements Observer {

    public final HistoryFragment fragment;


    public VipVisibilityObserver(HistoryFragment historyFragment) {

        this.fragment = historyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
         HistoryFragment historyFragment = this.fragment;
        Boolean bool = (Boolean) obj;

        Logger.log(4, fragment.tag, "vipViewModel isVip changed:" + bool);
        // A null value or a banner not yet created is skipped; 8 is View.GONE.
        if (bool != null && bool.booleanValue() && historyFragment.bannerView != null) {
            historyFragment.bannerView.setVisibility(8);
        }

    }
}

/*
 * Click handler for the free-count reward dialog that calls the dialog listener's onVipClick when
 * a listener is set and logs the watch-ad event. It does not dismiss the dialog itself.
 */
package app.belnoria;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

import app.base.Analytics;

public final class WatchAdClickListener implements View.OnClickListener {
    public final FreeCountBelnoRiaDialog dialog;

    public WatchAdClickListener(FreeCountBelnoRiaDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        FreeCountBelnoRiaDialog.BelnoRiaListener belnoRiaListener = this.dialog.listener;
        if (belnoRiaListener != null) {
            belnoRiaListener.onVipClick();
        }
        Analytics.logEvent("batch_count_reward_tips_watch_ad", null);
    }
}

/*
 * Click handler that closes the free-count reward dialog, calls the dialog listener's
 * onWatchAdClick when a listener is set, and logs the VIP-tip click event.
 */
package app.belnoria;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

import app.base.Analytics;

public final class VipClickListener implements View.OnClickListener {
    public final FreeCountBelnoRiaDialog dialog;

    public VipClickListener(FreeCountBelnoRiaDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        FreeCountBelnoRiaDialog.BelnoRiaListener belnoRiaListener = this.dialog.listener;
        // The listener is optional. With none set, the click only dismisses the dialog and logs
        // the event.
        if (belnoRiaListener != null) {
            belnoRiaListener.onWatchAdClick();
        }
        Analytics.logEvent("batch_count_reward_tips_click_vip", null);
    }
}

package app.vip.dialog;

import android.view.View;

/**
 * Shows "you are VIP" to a VIP and the buy options to everyone else.
 */
public final class VipStatusRunnable implements Runnable {
    public final VipDialog dialog;
    public final boolean isVip;

    public VipStatusRunnable(VipDialog dialog, boolean isVip) {
        this.dialog = dialog;
        this.isVip = isVip;
    }

    @Override
    public void run() {
        // The VIP text and the three buy options always get opposite visibilities; GONE also frees
        // their space.
        int buy = isVip ? View.GONE : View.VISIBLE;
        dialog.vipText.setVisibility(isVip ? View.VISIBLE : View.GONE);
        dialog.monthlyText.setVisibility(buy);
        dialog.yearlyLayout.setVisibility(buy);
        dialog.foreverText.setVisibility(buy);
    }
}

/*
 * Opens a new free-count dialog on each click, wired to a BelnoRiaDialogCallback.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

public final class RewardDialogClickListener implements View.OnClickListener {
    private final NewMediaPlayActivity activity;

    public RewardDialogClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FreeCountBelnoRiaDialog freeCountBelnoRiaDialog = new FreeCountBelnoRiaDialog(activity);
        // The callback gets this same dialog so it can dismiss it after showing the ad.
        freeCountBelnoRiaDialog.listener = new BelnoRiaDialogCallback(activity, freeCountBelnoRiaDialog);
        freeCountBelnoRiaDialog.show();
    }
}

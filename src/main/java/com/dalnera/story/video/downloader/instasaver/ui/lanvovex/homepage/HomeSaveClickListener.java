/*
 * Click handler that asks the activity's post fragment to run its initial load again; the clicked
 * view is not used.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import android.view.View;

public final class HomeSaveClickListener implements View.OnClickListener {
    public final InsHomePageActivity activity;

    public HomeSaveClickListener(InsHomePageActivity insHomePageActivity) {
        this.activity = insHomePageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.postFragment.requestInitialLoad();
    }
}

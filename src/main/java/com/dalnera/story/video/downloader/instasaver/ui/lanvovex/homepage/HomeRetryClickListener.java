/*
 * Click handler that asks the activity's story fragment to run its initial load again; the clicked
 * view is not used.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import android.view.View;

public final class HomeRetryClickListener implements View.OnClickListener {
    public final InsHomePageActivity activity;

    public HomeRetryClickListener(InsHomePageActivity insHomePageActivity) {
        this.activity = insHomePageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.storyFragment.requestInitialLoad();
    }
}

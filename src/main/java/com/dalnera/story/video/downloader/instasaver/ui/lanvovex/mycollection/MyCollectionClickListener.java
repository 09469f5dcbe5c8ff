/*
 * Click handler for the collection screen that asks the activity's media preview fragment to run
 * its initial load again, ignoring the clicked view.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection;

import android.view.View;

public final class MyCollectionClickListener implements View.OnClickListener {
    public final MyCollectionActivity activity;

    public MyCollectionClickListener(MyCollectionActivity myCollectionActivity) {
        this.activity = myCollectionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.mediaPreviewFragment.requestInitialLoad();
    }
}

package d.j.a.a.a.a.k0.e.mycollection;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection.MyCollectionActivity;

/**
 * Retry action for the collection screen. It restarts the preview fragment's first load.
 */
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

package d.j.a.a.a.a.k0.e.homepage;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;

/**
 * Retry action for the post tab. It restarts the post fragment's first load.
 */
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

/*
 * An Rx Action that makes the fragment's help card visible. It touches a view, so it must be
 * invoked on the main thread.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

public final class ShowViewRunnable implements io.reactivex.functions.Action {
    public final HomeFragment fragment;

    public ShowViewRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        fragment.helpCard.setVisibility(View.VISIBLE);
    }
}

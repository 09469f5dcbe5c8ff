/*
 * Reloads favorites when clicked; loadFavorites does nothing if no session is saved.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

public final class RefreshClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public RefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View x) {
        fragment.batchViewModel.loadFavorites();
    }
}

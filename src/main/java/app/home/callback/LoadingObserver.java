/*
 * Reacts to a Boolean value: true starts a favorites load and false hides the collection section.
 * A null value would fail when it is unboxed.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

public final class LoadingObserver implements androidx.lifecycle.Observer {
    public final HomeFragment fragment;

    public LoadingObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object x) {
        if ((Boolean) x) {
            fragment.batchViewModel.loadFavorites();
        } else {
            fragment.collectionLayout.setVisibility(View.GONE);
        }
    }
}

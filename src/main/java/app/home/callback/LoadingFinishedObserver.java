/*
 * Reacts to the observed flag by hiding the help card and asking the batch view model to load the
 * download-often list for the home fragment.
 */
package app.home.callback;

import android.view.View;

import androidx.lifecycle.Observer;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

/**
 * Hides the help card and refreshes the collections.
 */
public final class LoadingFinishedObserver implements Observer {
    public final HomeFragment fragment;

    public LoadingFinishedObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        HomeFragment homeFragment = fragment;
        Boolean it = (Boolean) value;
        // The flag's value is not checked, so every change, true or false, hides the card and
        // starts a load.
        homeFragment.helpCard.setVisibility(View.GONE);
        homeFragment.batchViewModel.loadDownloadOften(homeFragment);
    }
}

/*
 * Makes the home fragment's help card visible when the stream it is subscribed to reports an
 * error.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

/**
 * Shows the help card when loading fails.
 */
public final class ErrorVisibilityConsumer implements io.reactivex.functions.Consumer {
    public final HomeFragment fragment;

    public ErrorVisibilityConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        HomeFragment homeFragment = fragment;
        Throwable throwable = (Throwable) value;
        // Any throwable, whatever its type, shows the card; ProgressVisibilityConsumer and
        // LoadingFinishedObserver are the ones that hide it again.
        homeFragment.helpCard.setVisibility(View.VISIBLE);
    }
}

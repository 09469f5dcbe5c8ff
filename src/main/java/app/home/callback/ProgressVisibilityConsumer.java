/*
 * Sets the help card's visibility from an item count emitted by a stream.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

/**
 * Hides the help card once there is at least one item.
 */
public final class ProgressVisibilityConsumer implements io.reactivex.functions.Consumer {
    public final HomeFragment fragment;

    public ProgressVisibilityConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        HomeFragment homeFragment = fragment;
        Integer count = (Integer) value;
        View helpCard = homeFragment.helpCard;
        // A null or non-positive count shows the card; for example, 0 shows it and 3 hides it.
        helpCard.setVisibility(count != null && count > 0 ? View.GONE : View.VISIBLE);
    }
}

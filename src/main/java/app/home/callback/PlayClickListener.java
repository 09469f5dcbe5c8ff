/*
 * Forwards a click to the fragment's handleClick, then logs the analytics event
 * home_fragment_click_play with no parameters.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import app.base.Analytics;

public final class PlayClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public PlayClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View x) {
        fragment.handleClick(x);
        Analytics.logEvent("home_fragment_click_play", null);
    }
}

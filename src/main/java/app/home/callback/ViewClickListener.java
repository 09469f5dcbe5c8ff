/*
 * Forwards a click to the fragment's handleClick without logging any analytics event, unlike
 * PlayClickListener.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

public final class ViewClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ViewClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View x) {
        fragment.handleClick(x);
    }
}

/*
 * When the post popup reports a result, resets the parser view model, which pauses any active
 * download and sets the step to None.
 */
package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import app.post.popup.PostPopupDialog;

public final class RefreshListener implements PostPopupDialog.Callback {
    public final HomeFragment fragment;

    public RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onResult() {
        fragment.parserViewModel.reset();
    }
}

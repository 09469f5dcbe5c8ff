/*
 * Shows a login tips dialog whenever the observed value changes, using that value as the dialog
 * text and connecting the dialog to the home fragment through a login request callback.
 */
package app.home.callback;

import app.post.popup.LoginTipsDialog;
import androidx.lifecycle.Observer;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.Objects;

/**
 * Opens the login tips dialog for the posted value.
 */
public final class DownloadDialogObserver implements Observer {
    public final HomeFragment fragment;

    public DownloadDialogObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        HomeFragment homeFragment = fragment;
        // The posted value must be a String or null; any other type fails this cast.
        String text = (String) value;
        int defaultValue = HomeFragment.DEFAULT_VALUE;
        Objects.requireNonNull(homeFragment);
        LoginTipsDialog dialog = (new LoginTipsDialog(homeFragment.getActivity(), text));
        // The listener is attached before show, so the dialog already has it when the user acts.
        dialog.listener = new LoginRequestCallback(homeFragment);
        dialog.show();
    }

}

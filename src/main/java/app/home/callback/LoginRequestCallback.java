/*
 * Answers the login tips dialog. Confirming opens the login activity with request code 1, so the
 * fragment gets the outcome in onActivityResult; cancelling does nothing.
 */
package app.home.callback;

import android.content.Intent;

import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import app.post.popup.LoginTipsDialog;

public class LoginRequestCallback implements LoginTipsDialog.LoginTipsListener {

    public final HomeFragment fragment;

    public LoginRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onConfirmed() {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InsLoginActivity.class), 1);
    }
}

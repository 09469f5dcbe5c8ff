/*
 * Shows each observed string as a toast through Toaster, using the fragment's context and 0 as the
 * third argument.
 */
package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import app.base.toast.Toaster;

public final class ToastObserver implements androidx.lifecycle.Observer {
    public final HomeFragment fragment;

    public ToastObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object x) {
        String message = (String) x;
        Toaster.makeText(fragment.getContext(), message, 0).show();
    }
}

/*
 * Ad manager callback that, when asked to refresh the page, makes the main activity open its
 * pending URL.
 */
package app.post.popup;

import app.ads.callback.AdManager;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public final class MainActivityCallback implements AdManager.ManagerCallback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refreshPage() {
        MainActivity a = activity;
        int tab = MainActivity.NONE;
        a.openPendingUrl();
    }
}

/*
 * Runnable that passes a captured URL to the main activity's home fragment with the flag false.
 * ClipboardCheckTask posts it to the main thread handler.
 */
package app.post.popup;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public final class ClipUrlRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;

    public ClipUrlRunnable(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        a.homeFragment.handleUrl(url, false);
    }
}

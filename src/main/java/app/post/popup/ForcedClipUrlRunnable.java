/*
 * Runnable that passes a captured URL to the main activity's home fragment with the flag true,
 * where ClipUrlRunnable passes false.
 */
package app.post.popup;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public final class ForcedClipUrlRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;

    public ForcedClipUrlRunnable(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        a.homeFragment.handleUrl(url, true);
    }
}

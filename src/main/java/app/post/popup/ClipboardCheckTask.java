/*
 * Reads the clipboard text. If the text differs from the activity's last seen URL and the view
 * model accepts it, the task records it in lastUrl and posts a ClipUrlRunnable to the main
 * handler, so the home fragment handles it on the main thread.
 */
package app.post.popup;

import app.base.AppContext;
import app.log.Logger;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.MainActivity;

import java.util.Objects;

public final class ClipboardCheckTask implements Runnable {
    public final MainActivity activity;

    public ClipboardCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        Objects.requireNonNull(a);
        String cliptext = MediaUtils.getClipboardText();
        Logger.log(4, "MainActivity", "processGetUrlMedia cliptext:" + cliptext);
        // Returning early on an unchanged clip stops the same URL from being handled again on
        // every check.
        if (MediaUtils.isEqual(cliptext, a.lastUrl)) {
            Logger.log(4, "MainActivity", "processGetUrlMedia cliptext eq lastClipUrl return ");
            return;
        }

        if (a.viewModel.isSupportedUrl(cliptext)) {
            a.lastUrl = cliptext;
            AppContext.mainHandler.post(new ClipUrlRunnable(a, cliptext));
        }
    }
}

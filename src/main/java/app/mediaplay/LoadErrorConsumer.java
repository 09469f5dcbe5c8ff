/*
 * RxJava consumer that, whatever value it receives, shows the load-failure toast and finishes
 * NewMediaPlayActivity.
 */
package app.mediaplay;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.util.MediaUtils;

public final class LoadErrorConsumer implements io.reactivex.functions.Consumer {
    private final NewMediaPlayActivity activity;

    public LoadErrorConsumer(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object throwable) {
        // The argument is never read, so every error ends the screen the same way.
        MediaUtils.toast(R.string.load_fail_tips);
        activity.finish();
    }
}

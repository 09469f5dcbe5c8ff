/*
 * Shared, stateless click listener, exposed as INSTANCE, whose clicks change no view or activity
 * state.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

public final class NoopClickListener implements View.OnClickListener {

    /**
     * One instance is enough because the listener holds no fields.
     */
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View view) {
        int flag = NewMediaPlayActivity.DEFAULT_FLAG;
    }
}

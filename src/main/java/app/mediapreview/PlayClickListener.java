/*
 * Thumbnail click handler that opens NewMediaPlayActivity for the holder's currently bound item,
 * started from the media preview fragment with the argument 2.
 */
package app.mediapreview;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import app.post.model.PostPayload;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

public final class PlayClickListener implements View.OnClickListener {
    public final MediaPreviewAdapter.MediaViewHolder holder;

    public PlayClickListener(MediaPreviewAdapter.MediaViewHolder mediaViewHolder) {
        this.holder = mediaViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when no listener is set. When one is set, it is cast to
        // MediaPreviewFragment.ItemListener to reach the fragment.
        MediaPreviewAdapter.ItemActionListener itemActionListener = this.holder.adapter.listener;
        if (itemActionListener != null) {
            PostPayload item = this.holder.item;
            NewMediaPlayActivity.start(((MediaPreviewFragment.ItemListener) itemActionListener).fragment, 2, item);
        }
    }
}

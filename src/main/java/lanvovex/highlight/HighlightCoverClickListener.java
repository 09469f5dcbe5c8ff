/*
 * Opens HighlightActivity for the cover that was clicked, passing the highlight's title, id and
 * the host presenter's user info as extras.
 */
package lanvovex.highlight;

import android.content.Intent;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightActivity;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.HighlightData;
import app.mediapreview.HighlightListener;

public final class HighlightCoverClickListener implements View.OnClickListener {
    public final HighlightCoverAdapter.CoverViewHolder viewHolder;

    public HighlightCoverClickListener(HighlightCoverAdapter.CoverViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        HighlightData highlightItem = this.viewHolder.highlight;
        // The adapter's cover listener must be a HighlightListener, or this cast throws.
        HighlightListener listener = (HighlightListener) this.viewHolder.adapter.coverClickListener;
        Intent intent = new Intent(listener.fragment.getContext(), HighlightActivity.class);
        intent.putExtra("highlight_title", highlightItem.title);
        intent.putExtra("highlight_id", highlightItem.id);
        // Whatever getAdapterData returns is passed on as is, including null.
        intent.putExtra("user_info", listener.fragment.host.getAdapterData());
        listener.fragment.startActivity(intent);
    }
}

/*
 * RecyclerView adapter that shows one highlight cover per entry in covers, as a round image and a
 * title. Callers fill covers and set coverClickListener. Each holder records the highlight it last
 * bound, and its click listener reads that highlight and the adapter's listener when the click
 * happens. A recycled holder therefore opens whatever it currently shows.
 */
package lanvovex.highlight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.widgets.CircleImageView;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightCoverListView;

import com.bumptech.glide.Glide;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.HighlightData;
import app.util.MediaUtils;
import app.util.StringBuilderUtil;

import java.util.ArrayList;
import java.util.List;

public class HighlightCoverAdapter extends RecyclerView.Adapter {
    public HighlightCoverListView.OnCoverClickListener coverClickListener;
    /**
     * Read directly by getItemCount and onBindViewHolder; after changing it, the caller must
     * notify the adapter before the list redraws.
     */
    public final List<HighlightData> covers = new ArrayList<>();

    @Override
    public int getItemCount() {
        return covers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoverViewHolder viewHolder = (CoverViewHolder) holder;
        HighlightData highlight = covers.get(position);
        // Kept on the holder so a click opens the highlight bound now, not the one the holder was
        // created for.
        viewHolder.highlight = highlight;
        // The black empty image shows until the cover URL loads or if it fails.
        StringBuilderUtil.applyOptions(Glide.with(viewHolder.itemView)
            .load(highlight.coverUrl).placeholder(R.mipmap.ic_empty_img_black)).into(viewHolder.coverImage);
        viewHolder.titleView.setText(highlight.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(MediaUtils.inflate(parent.getContext(),
            R.layout.view_highlight_cover_list_item, parent, false));
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final CircleImageView coverImage;
        public final TextView titleView;
        public HighlightData highlight;
        // Owning adapter, read by the click listener to reach the cover click listener
        public final HighlightCoverAdapter adapter = HighlightCoverAdapter.this;

        public CoverViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            // The listener is attached once per holder and reads the holder's fields at click
            // time, so it stays valid across rebinding.
            itemView.setOnClickListener(new HighlightCoverClickListener(this));
        }
    }
}

/*
 * Binds favorite entries to rows that show a thumbnail and a video-or-pictures icon. Callers fill
 * and trim the public items list directly and then call notifyDataSetChanged; the row count always
 * follows the list size. Each holder keeps the entry it last bound, so the CollectionClickListener
 * created once per holder can act on the current entry when a recycled row is clicked.
 */
package app.home.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.widgets.RoundImageView;
import com.dalnera.story.video.downloader.instasaver.R;

import java.util.ArrayList;
import java.util.List;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.FavoriteData;
import app.recycler.pager.BaseRecyclerViewAdapter;
import com.bumptech.glide.Glide;
import app.util.StringBuilderUtil;

public class CollectionAdapter extends BaseRecyclerViewAdapter {

    /**
     * Mutated directly by callers such as HomeDataObserver; changes appear only after a notify
     * call.
     */
    public final List<FavoriteData> items = new ArrayList<>();
    public CollectionItemCallback listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates CollectionViewHolder rows, and any other holder type is
        // left unbound.
        if (!(viewHolder instanceof CollectionViewHolder)) {
            return;
        }
        CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
        FavoriteData item = items.get(position);
        // Stored so the click listener sees the entry for the row's current position after
        // recycling.
        holder.item = item;
        // The placeholder image shows until the thumbnail loads or if it fails to load.
        StringBuilderUtil.applyOptions(Glide.with(holder.itemView).load(item.thumbnailUrl).placeholder(R.mipmap.ic_empty_img_black))
                .into(holder.thumbnailView);
        holder.typeView.setImageResource(item.isVideo ? R.mipmap.video : R.mipmap.pics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CollectionViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_home_my_collection_list_item, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static so getAdapter can return the enclosing adapter to code that holds only the
     * holder.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RoundImageView thumbnailView;
        public ImageView typeView;
        public FavoriteData item;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            typeView = itemView.findViewById(R.id.iv_type);
            // The listener is created once per holder and reads holder.item at click time, not at
            // construction.
            this.itemView.setOnClickListener(new CollectionClickListener(this));
        }

        public CollectionAdapter getAdapter() {
            return CollectionAdapter.this;
        }
    }

    /**
     * Declares no methods; the listener field can hold any instance.
     */
    public interface CollectionItemCallback {
    }
}

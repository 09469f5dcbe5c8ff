/*
 * RecyclerView adapter for a grid of media previews. It loads each PostPayload's thumbnail with
 * Glide and shows one overlay, chosen from the item's download state or, failing that, from select
 * mode. Each holder sends thumbnail taps to PlayClickListener and mask taps to
 * SelectClickListener. Those listeners read this adapter's listener, selection list and
 * select-mode flag. findItem looks up an item by link.
 */
package app.mediapreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.pager.BaseRecyclerViewAdapter;
import com.common.base.widgets.DonutProgress;
import com.common.base.widgets.RoundImageView;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.R;
import app.download.task.SpiderDownloadManager;
import app.post.model.PostPayload;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPreviewAdapter extends BaseRecyclerViewAdapter {
    /**
     * Click listeners check this for null and cast it to MediaPreviewFragment.ItemListener, so
     * when set it must be that type.
     */
    public MediaPreviewAdapter.ItemActionListener listener;
    public boolean selectMode;
    /**
     * Copy-on-write lists let loops such as findItem iterate without failing while the lists
     * change. Selection is tested with contains.
     */
    public final CopyOnWriteArrayList<PostPayload> selectedItems = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<PostPayload> items = new CopyOnWriteArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder vh = (MediaViewHolder) holder;
            PostPayload item = items.get(position);
            vh.item = item;
            // The image source is item.title. The same placeholder shows while loading and on
            // error, and centerCrop fills the thumbnail.
            Glide.with(vh.view).load(item.title).placeholder(R.mipmap.ic_empty_img_black)
                    .apply(new RequestOptions().centerCrop()).error(R.mipmap.ic_empty_img_black).into(vh.thumbnail);
            // Holders are reused, so every overlay is hidden first. Otherwise a recycled view
            // would keep the previous item's ring, mask or checkbox.
            vh.progressRing.setVisibility(View.GONE);
            vh.progressText.setVisibility(View.GONE);
            vh.downloadedIcon.setVisibility(View.GONE);
            vh.parsingBar.setVisibility(View.GONE);
            vh.selectBox.setVisibility(View.GONE);
            vh.selectMask.setVisibility(View.GONE);
            vh.typeIcon.setVisibility(View.GONE);
            // Download state wins over select mode: a Parsing, Downloading or Downloaded item
            // never shows a checkbox. None and Parsed fall through to the select-mode or type-icon
            // branch.
            MediaPreviewAdapter.DownloadStatus status = vh.item.loadState;
            if (status == MediaPreviewAdapter.DownloadStatus.Downloaded) {
                vh.downloadedIcon.setVisibility(View.VISIBLE);
            } else if (status == MediaPreviewAdapter.DownloadStatus.Downloading) {
                vh.selectMask.setVisibility(View.VISIBLE);
                // The mask covers the item but is not clickable, so taps during a download do not
                // toggle selection.
                vh.selectMask.setClickable(false);
                vh.progressRing.setVisibility(View.VISIBLE);
                vh.progressText.setVisibility(View.VISIBLE);

                SpiderDownloadManager.DownloadTaskSet task = vh.item.filter;
                int percent;
                // With no task attached the ring shows "0%". Otherwise it shows task.percent, so
                // 42 gives "42%".
                if (task == null) {
                    percent = 0;
                } else {
                    percent = task.percent;
                }

                vh.progressRing.setProgress(percent);
                vh.progressText.setText(String.format(Locale.getDefault(), "%d%%", percent));
            } else if (status == MediaPreviewAdapter.DownloadStatus.Parsing) {
                vh.parsingBar.setVisibility(View.VISIBLE);
            } else if (selectMode) {
                vh.selectMask.setVisibility(View.VISIBLE);
                vh.selectMask.setClickable(true);
                vh.selectBox.setVisibility(View.VISIBLE);
                vh.selectBox.setEnabled(false);
                vh.selectBox.setChecked(selectedItems.contains(item));
                vh.selectBox.setEnabled(true);
            } else {
                // When item.selected is true this picks the video icon, otherwise the pictures
                // icon.
                vh.typeIcon.setImageResource(item.selected ? R.mipmap.video : R.mipmap.pics);
                vh.typeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MediaUtils.inflate(parent.getContext(), R.layout.view_media_preview_list_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof MediaViewHolder) {
            // Clearing the Glide request on recycle stops a pending load from landing in a view
            // that is now bound to another item.
            RequestManager mg = Glide.with(((MediaViewHolder) holder).view);
            RoundImageView iv = ((MediaViewHolder) holder).thumbnail;
            mg.clear(iv);
        }
    }

    /**
     * Linear scan that returns the first item whose link matches by MediaUtils.isSameLink. It
     * returns null when nothing matches or the list is empty.
     */
    public PostPayload findItem(String link) {
        for (PostPayload item : items) {
            if (MediaUtils.isSameLink(link, item.link)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Inner class so each holder captures its adapter. item is reassigned on every bind, so
     * listeners read the currently bound payload at click time.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public PostPayload item;
        public final View view;
        public final RoundImageView thumbnail;
        public final ImageView typeIcon;
        public final AppCompatCheckBox selectBox;
        public final TextView progressText;
        public final DonutProgress progressRing;
        public final View selectMask;
        public final ImageView downloadedIcon;
        public final ProgressBar parsingBar;
        // owning adapter, read by the click listeners
        final MediaPreviewAdapter adapter;

        public MediaViewHolder(View view) {
            super(view);
            adapter = MediaPreviewAdapter.this;
            this.view = view;
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            typeIcon = view.findViewById(R.id.iv_type);
            selectBox = view.findViewById(R.id.cb_select);
            progressText = view.findViewById(R.id.tv_download_progress);
            progressRing = view.findViewById(R.id.dp_download_progress);
            selectMask = view.findViewById(R.id.v_select_mask);
            downloadedIcon = view.findViewById(R.id.iv_downloaded);
            parsingBar = view.findViewById(R.id.pb_parsing);
            // Listeners are created once per holder, not once per bind, and reach the current item
            // through the holder.
            thumbnail.setOnClickListener(new PlayClickListener(this));
            selectMask.setOnClickListener(new SelectClickListener(this));
        }
    }

    public interface ItemActionListener {
    }

    /**
     * Download progress of an item. The adapter gives distinct overlays only to Parsing,
     * Downloading and Downloaded.
     */
    public static enum DownloadStatus {
        None,
        Parsing,
        Parsed,
        Downloading,
        Downloaded;

    }
}

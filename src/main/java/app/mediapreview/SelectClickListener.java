/*
 * Handles taps on an item's selection mask in select mode. It toggles the bound item in the
 * adapter's selection list. Then, if the adapter has a listener, it checks the fragment's
 * selection count against the batch free count. Going over the limit while no ad is showing opens
 * the reward dialog and removes the item from the fragment's selection; otherwise the title is
 * updated. Either way the fragment's list is redrawn.
 */
package app.mediapreview;

import android.view.View;

import app.post.model.PostPayload;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;
import ui.selectanddownload.listeners.BelnoRiaCallback;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;
import app.util.UrlUtils;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

public final class SelectClickListener implements View.OnClickListener {
    public final MediaPreviewAdapter.MediaViewHolder holder;

    public SelectClickListener(MediaPreviewAdapter.MediaViewHolder mediaViewHolder) {
        this.holder = mediaViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MediaPreviewAdapter.MediaViewHolder holder = this.holder;
        MediaPreviewAdapter adapter = holder.adapter;
        // Outside select mode the tap does nothing.
        if (adapter.selectMode) {
            if (!adapter.selectedItems.contains(holder.item)) {
                holder.adapter.selectedItems.add(holder.item);
            } else {
                holder.adapter.selectedItems.remove(holder.item);
            }
            MediaPreviewAdapter.ItemActionListener itemActionListener = holder.adapter.listener;
            if (itemActionListener != null) {
                PostPayload item = holder.item;
                MediaPreviewFragment.ItemListener itemListener = (MediaPreviewFragment.ItemListener) itemActionListener;
                MediaPreviewFragment fragment = itemListener.fragment;
                MediaPreviewPresenter presenter = fragment.host;
                boolean allowed = true;
                // selecting more items than the free count allows shows the reward tip instead
                if ((presenter == null || !presenter.isAdShowing()) && UrlUtils.getBatchFreeCount() < fragment.selectionState.selectedItems.size()) {
                    SelectAndDownloadView selectAndDownloadView = fragment.selectAndDownloadView;
                    FreeCountBelnoRiaDialog dialog = new FreeCountBelnoRiaDialog(selectAndDownloadView.getContext());
                    // The dialog's buttons report to this callback, which is built from the
                    // download view and the dialog.
                    dialog.listener = new BelnoRiaCallback(selectAndDownloadView, dialog);
                    dialog.show();
                    allowed = false;
                }
                if (!allowed) {
                    // Removing the just-added item keeps the selection within the free count.
                    itemListener.fragment.selectionState.selectedItems.remove(item);
                    itemListener.fragment.selectionState.notifyDataSetChanged();
                } else {
                    itemListener.fragment.updateTitle();
                    itemListener.fragment.selectionState.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Opens the collection activity for a result when a collection row is clicked, reaching the
 * fragment through the adapter's callback.
 */
package app.home.callback;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection.MyCollectionActivity;

import java.util.Objects;

/**
 * Opens the collection screen from a collection item.
 */
public final class CollectionClickListener implements View.OnClickListener {
    public final CollectionAdapter.CollectionViewHolder holder;

    public CollectionClickListener(CollectionAdapter.CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        // With no callback there is no navigation; the callback must be a FragmentHolder, since
        // any other implementation fails the cast below.
        CollectionAdapter.CollectionItemCallback listener =
                holder.getAdapter().listener;
        if (listener != null) {
            Fragment fragment = ((FragmentHolder) listener).fragment;
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.getContext(), MyCollectionActivity.class);
            // Request code 3 is the code the fragment's result handler receives when the
            // collection screen returns.
            fragment.startActivityForResult(intent, 3);
        }
    }
}

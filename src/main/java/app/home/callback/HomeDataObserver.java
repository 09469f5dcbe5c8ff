/*
 * Renders a FavoritesState into the home screen's collection section. On success with data, the
 * section is shown, the login prompt is hidden, and the empty view reflects whether the list is
 * empty. A non-empty list replaces the adapter's items, keeping at most six. Any other state
 * empties the adapter and shows the login prompt.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.FavoriteData;

public final class HomeDataObserver implements androidx.lifecycle.Observer {
    public final HomeFragment fragment;

    public HomeDataObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object x) {
        BatchViewModel.FavoritesState state = (BatchViewModel.FavoritesState) x;
        if (state.success && state.favorites != null) {
            fragment.collectionLayout.setVisibility(View.VISIBLE);
            // An empty list leaves the adapter's previous items untouched; only
            // collectionEmptyView signals that nothing was returned.
            if (!state.favorites.favoriteDataList.isEmpty()) {
                CollectionAdapter adapter = fragment.collectionAdapter;
                List<FavoriteData> items = state.favorites.favoriteDataList;
                adapter.items.clear();
                adapter.items.addAll(items);
                // The first six are copied before clearing because subList views the same list.
                // For example, 10 favorites become 6.
                if (adapter.items.size() > 6) {
                    List<FavoriteData> list = new ArrayList<>(adapter.items.subList(0, 6));
                    adapter.items.clear();
                    adapter.items.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
            fragment.loginLayout.setVisibility(View.GONE);
            fragment.collectionEmptyView.setVisibility(state.favorites.favoriteDataList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // This branch covers both a failed load and a success whose favorites is null.
            fragment.collectionLayout.setVisibility(View.VISIBLE);
            CollectionAdapter adapter = fragment.collectionAdapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            fragment.loginLayout.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}

/*
 * Removes the selected items from the history list after a batch delete, then resets the selection
 * and reloads.
 */
package app.ui.history;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.store.dao.SpiderWithMedia;

public final  class SelectionClearer implements HistoryFragment.HistoryListener {
    public final HistoryFragment fragment;

    public SelectionClearer(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    public final void clearSelection() {
        HistoryFragment historyFragment = this.fragment;
        for (SpiderWithMedia spiderWithMedia : historyFragment.selectedItems) {
            historyFragment.adapter.items.remove(spiderWithMedia);
        }
        historyFragment.adapter.notifyDataSetChanged();
        historyFragment.selectedItems.clear();
        // With no rows left the fragment leaves edit mode; otherwise it stays in it and just
        // refreshes the count title.
        if (historyFragment.adapter.items.isEmpty()) {
            historyFragment.exitEditMode();
        } else {
            historyFragment.updateSelectCountTitle();
        }
        // The refresh rereads the first page from the database after the local removal.
        historyFragment.loadPage(true);
    }
}

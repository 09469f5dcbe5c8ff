/*
 * Keeps the fragment's selectedItems in step with one row's checkbox and refreshes the
 * selected-count title after every change.
 */
package app.ui.history;

import android.widget.CompoundButton;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.store.dao.SpiderWithMedia;

public final  class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final HistoryFragment.HistoryAdapter checkFragmentHolder;
    public final SpiderWithMedia item;

    public SelectionCheckListener(HistoryFragment.HistoryAdapter historyAdapter, SpiderWithMedia spiderWithMedia) {
        this.checkFragmentHolder = historyAdapter;
        this.item = spiderWithMedia;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {

        HistoryFragment.HistoryAdapter historyAdapter = this.checkFragmentHolder;
        SpiderWithMedia spiderWithMedia = this.item;
        if (z) {
            // The contains check keeps an item from being listed twice if the checked callback
            // fires again for it, so the count stays right.
            if (!historyAdapter.fragment.selectedItems.contains(spiderWithMedia)) {
                historyAdapter.fragment.selectedItems.add(spiderWithMedia);
            }
        } else {
            // Unchecking an item that was never selected leaves the list unchanged.
            historyAdapter.fragment.selectedItems.remove(spiderWithMedia);
        }
        HistoryFragment historyFragment = historyAdapter.fragment;
        int i2 = HistoryFragment.INITIAL_PAGE;
        historyFragment.updateSelectCountTitle();

    }
}

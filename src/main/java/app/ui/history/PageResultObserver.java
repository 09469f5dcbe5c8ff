/*
 * Applies each PageResult from HistoryViewModel to the history screen: it reports the load outcome
 * to the refresh view and then either toasts the error or replaces the adapter's rows with the
 * loaded list.
 */
package app.ui.history;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.base.toast.Toaster;

import app.store.dao.SpiderWithMedia;

import java.util.List;

public final  class PageResultObserver implements Observer {

    public final HistoryFragment fragment;

    public PageResultObserver(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HistoryFragment historyFragment = this.fragment;
        HistoryViewModel.PageResult pageResult = (HistoryViewModel.PageResult) obj;
        historyFragment.refreshView.handleLoadResult(pageResult.refresh, pageResult.items.size(), pageResult.append, pageResult.hasMore);
        // append is false only on the error path, which carries the message to show.
        if (!pageResult.append) {
            Toaster.makeText(historyFragment.getContext(), pageResult.errorMessage, 0).show();
        } else {
            HistoryFragment.HistoryAdapter adapter = historyFragment.adapter;
            List<SpiderWithMedia> list = pageResult.items;
            adapter.items.clear();
            adapter.items.addAll(list);
            historyFragment.adapter.notifyDataSetChanged();
            // 0 and 8 are View.VISIBLE and View.GONE: an empty list shows the empty tips and the
            // help card, a non-empty one hides both.
            historyFragment.emptyTipsView.setVisibility(pageResult.items.isEmpty() ? 0 : 8);
            historyFragment.helpCard.setVisibility(!pageResult.items.isEmpty() ? 8 : 0);
        }
    }
}

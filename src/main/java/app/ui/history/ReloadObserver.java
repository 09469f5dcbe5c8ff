/*
 * Observer that reloads the history from its first page whenever the watched Boolean changes.
 */
package app.ui.history;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

public final  class ReloadObserver implements Observer {

    public final HistoryFragment fragment;

    public ReloadObserver(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onChanged(Object obj) {

        HistoryFragment historyFragment = this.fragment;
        Boolean delete = (Boolean) obj;
        // Any value, true or false, triggers the reload; a null one throws NullPointerException
        // here.
        delete.booleanValue();
        historyFragment.historyViewModel.reload();
    }
}

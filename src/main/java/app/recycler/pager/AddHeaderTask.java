/*
 * Runnable that, when run, installs the held view as the given adapter's header through
 * addHeaderViewInMainThread.
 */
package app.recycler.pager;

import android.view.View;

public class AddHeaderTask implements Runnable{
    public final View view;
    public final HeaderFooterAdapter adapter;

    public AddHeaderTask(HeaderFooterAdapter adapter,View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        adapter.addHeaderViewInMainThread(view);
    }
}

/*
 * PullRefreshLayout.PullRefreshCallback that holds the PagerRefreshView given at construction; it
 * declares no methods of its own.
 */
package app.recycler.pager;

import com.common.base.widgets.recyclerview.PagerRefreshView;

import base.widget.refresh.PullRefreshLayout;

public final class RefreshAdapterListener implements PullRefreshLayout.PullRefreshCallback {

    public final PagerRefreshView refreshView;

    public RefreshAdapterListener(PagerRefreshView refreshView) {
        this.refreshView = refreshView;
    }

}

/*
 * LoadMoreScrollListener bound to the PagerRefreshView whose listener and loading flags its
 * end-of-list check reads.
 */
package app.recycler.pager;

import com.common.base.widgets.recyclerview.PagerRefreshView;

public class PagingScrollListener extends LoadMoreScrollListener {

    public final PagerRefreshView refreshView;

    public PagingScrollListener(PagerRefreshView refreshView, int threshold) {
        super(threshold);
        this.refreshView = refreshView;
    }

}

package com.common.base.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.pager.BaseRecyclerViewAdapter;
import app.recycler.pager.HeaderFooterAdapter;
import app.recycler.pager.PagingScrollListener;
import app.recycler.pager.RefreshAdapterListener;
import base.widget.refresh.PullRefreshLayout;

/**
 * Paged list: a RecyclerView whose adapter is wrapped in a HeaderFooterAdapter, a footer while a
 * next page loads or after it failed, and error and empty views over the list for the first page.
 * Scrolling to the end asks the listener's onRefresh for the next page while hasMore is set.
 */
public class PagerRefreshView extends FrameLayout {
    public RefreshListener listener;
    public boolean loadingMore;
    public boolean hasMore = true;
    public boolean enableHasMore = true;
    public final PullRefreshLayout pullRefreshLayout;
    public final PagerRecyclerView recyclerView;
    public View errorView;
    public View emptyView;
    public View loadMoreFooterView;
    public View loadMoreErrorFooterView;

    public PagerRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullRefreshLayout = new PullRefreshLayout(context);
        pullRefreshLayout.callback = new RefreshAdapterListener(this);
        recyclerView = new PagerRecyclerView(context);
        pullRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pullRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new PagingScrollListener(this, 1));
    }

    public PagerRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setEnablePullDownRefresh(boolean enable) {
        pullRefreshLayout.setEnabled(enable);
    }

    public void setErrorView(View view) {
        errorView = addOverlay(view);
    }

    public void setEmptyView(View view) {
        emptyView = addOverlay(view);
    }

    public void setLoadMoreFooterView(View view) {
        // Only stored here; setFooter attaches it to the adapter.
        loadMoreFooterView = view;
    }

    public void setLoadMoreErrorFooterView(View view) {
        loadMoreErrorFooterView = view;
    }

    private View addOverlay(View view) {
        // A null view is stored as null; an overlay added earlier stays a child, and showOverlay
        // no longer changes it.
        if (view != null) {
            // addView throws if the view already has a parent, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Hidden until showOverlay selects it; it is added after the list, so it draws over
            // it.
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * A first-page load hides the error and empty views; a next-page load shows the loading footer.
     */
    public void setLoading(boolean firstPage) {
        loadingMore = true;
        if (firstPage) {
            showOverlay(null);
        } else {
            setFooter(loadMoreFooterView);
        }
    }

    /**
     * Ends a load: a failed first page shows the error view, a failed next page the error footer;
     * an empty first page shows the empty view.
     */
    public void handleLoadResult(boolean firstPage, int count, boolean success, boolean hasMore) {
        loadingMore = false;
        // Taken from the caller on every result, including failed ones.
        this.hasMore = hasMore;
        if (!success) {
            // A failed first page removes any footer and shows the error view instead.
            setFooter(firstPage ? null : loadMoreErrorFooterView);
            if (firstPage) {
                showOverlay(errorView);
            }
        } else {
            setFooter(null);
            // count matters only for the first page; a next page with 0 items just removes the
            // footer.
            showOverlay(firstPage && count == 0 ? emptyView : null);
        }
    }

    private void showOverlay(View shown) {
        if (errorView != null) {
            // Passing null hides both views.
            errorView.setVisibility(errorView == shown ? VISIBLE : GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(emptyView == shown ? VISIBLE : GONE);
        }
    }

    private void setFooter(View footer) {
        HeaderFooterAdapter adapter = recyclerView.headerFooterListAdapter;
        // Skipping when this footer is already set avoids a full rebind. Before setAdapter there
        // is no adapter, so nothing happens.
        if (adapter == null || adapter.footerView == footer) {
            return;
        }
        if (footer == null) {
            adapter.removeFooterViewInMainThread();
        } else {
            adapter.addFooterViewInMainThread(footer);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The list inside; the adapter given to it is shown through a HeaderFooterAdapter.
     */
    public static class PagerRecyclerView extends RecyclerView {
        public HeaderFooterAdapter headerFooterListAdapter;

        public PagerRecyclerView(Context context) {
            super(context);
        }

        public HeaderFooterAdapter getHeaderFooterListAdapter() {
            return headerFooterListAdapter;
        }

        @Override
        public void setAdapter(Adapter adapter) {
            HeaderFooterAdapter wrapper = new HeaderFooterAdapter();
            // The cast requires a BaseRecyclerViewAdapter, and any other adapter throws
            // ClassCastException. A null adapter throws on the next line.
            wrapper.innerAdapter = (BaseRecyclerViewAdapter) adapter;
            // Changes in the inner adapter reach the wrapper through this observer.
            adapter.registerAdapterDataObserver(wrapper.dataObserver);
            headerFooterListAdapter = wrapper;
            super.setAdapter(wrapper);
        }
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}

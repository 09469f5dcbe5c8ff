/*
 * Tracks the first and last visible adapter positions on each scroll for linear, grid and
 * staggered grid layouts. When scrolling comes to rest near the end of the list, it asks the
 * paired PagerRefreshView's listener to load more. onScrolled records the positions that
 * onScrollStateChanged later compares with the item count, so the end check uses the values from
 * the most recent scroll. The PagerRefreshView is read through the PagingScrollListener subclass.
 */
package app.recycler.pager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.common.base.widgets.recyclerview.PagerRefreshView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {


    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Per-span buffers for StaggeredGridLayoutManager, allocated on first use and refilled on
     * later scrolls.
     */
    public int[] lastPositions;
    public int lastVisiblePosition;
    public int firstVisiblePosition;
    public int[] firstPositions;
    /**
     * Detected on the first onScrolled and reused on every later call.
     */
    public LayoutManagerType  layoutManagerType;
    public int scrollState = 0;
    /**
     * How many rows from the end still count as reaching it; the constructor argument replaces
     * this default.
     */
    public int threshold = 1;

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 判断是哪种类型的LayoutManager
        if (layoutManagerType == null) {
            // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
            // reverse order grids would be classified as linear.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                break;
            case GridLayout:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                if (firstPositions == null) {
                    firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                // A staggered grid reports one position per span, so the highest last position and
                // the lowest first position are kept; last positions {7, 9} give 9.
                int maxPos = lastPositions[0];
                for (int i : lastPositions) {
                    if (i > maxPos) {
                        maxPos = i;
                    }
                }
                lastVisiblePosition = maxPos;
                //first
                int minPos = firstPositions[0];
                for (int i : firstPositions) {
                    if (i < minPos) {
                        minPos = i;
                    }
                }
                firstVisiblePosition = minPos;
                break;
        }
    }



    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;



        // The RecyclerView must have a layout manager at this point.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();


        // Loads more only when the list is idle, has children laid out, and the last visible row
        // is within threshold of the end. With 20 items and threshold 1 that means row 19; with
        // threshold 3, row 17 or later. Before any onScrolled, lastVisiblePosition is 0.
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - threshold) {
            // this listener is only used as a PagingScrollListener
            PagerRefreshView refreshView = ((PagingScrollListener) this).refreshView;
            // Skips while a load is already running, and calls onRefresh only if a listener is set
            // and both hasMore and enableHasMore are true.
            if (!refreshView.loadingMore) {
                PagerRefreshView.RefreshListener listener = refreshView.listener;
                if (listener != null && refreshView.hasMore && refreshView.enableHasMore) {
                    listener.onRefresh();
                }
            }
        } else {
            if (childCount > 0) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        }
    }

}

/*
 * Wraps an inner adapter and shows its items between an optional single header row at position 0
 * and an optional single footer row at the end. Item counts, view types, holder creation and
 * binding all map outer positions to inner ones by subtracting the header count. Inner view types
 * are shifted into their own range so they cannot clash with the two reserved header and footer
 * types. Header and footer views are placed inside plain FrameLayout containers at bind time, and
 * the add and remove methods change the field first, then notify a single-row insert or removal.
 */
package app.recycler.pager;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppContext;

import java.util.List;

public class HeaderFooterAdapter extends BaseRecyclerViewAdapter {

    /**
     * Single optional header and footer; null means that row is absent and is left out of
     * getItemCount.
     */
    public View headerView;
    public View footerView;
    /**
     * Must be set before the adapter is queried: getItemCount, getItemViewType and binding all
     * call it without a null check.
     */
    public BaseRecyclerViewAdapter innerAdapter;
    /**
     * Forwards inner change events with positions moved down by the header count; with a header,
     * an inner insert of 3 items at 2 becomes rows 3 to 5 here. Exceptions from the full refresh
     * in onChanged are caught and printed.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            try {
                HeaderFooterAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
        }

    };

    public HeaderFooterAdapter() {
        // Item ids are the outer positions returned by getItemId.
        setHasStableIds(true);
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }


    @Override
    public int getItemCount() {
        // Example: a header, 3 inner items and a footer give 5 rows: row 0 is the header, rows 1
        // to 3 are inner items 0 to 2, and row 4 is the footer.
        int count = 0;
        count += getHeaderCount();
        count += (footerView == null ? 0 : 1);
        count += innerAdapter.getItemCount();
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int innerItemCount = innerAdapter.getItemCount();
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Reserved header type; the footer uses Integer.MIN_VALUE + 1.
            return Integer.MIN_VALUE;
        }
        if (position >= headerCount && position < headerCount + innerItemCount) {
            int innerItemType = innerAdapter.getItemViewType(position - headerCount);
            // Inner types are shifted by Integer.MAX_VALUE / 2 (1073741823), so type 2 becomes
            // 1073741825, and onCreateViewHolder subtracts the shift back. Types at or above the
            // shift would overflow when it is added, so they are rejected.
            if (innerItemType >= Integer.MAX_VALUE / 2) {
                throw new IllegalArgumentException(
                        "your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
            }
            return innerItemType + Integer.MAX_VALUE / 2;
        }
        // Any position past the inner items is the footer.
        return Integer.MIN_VALUE + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a lookup. Header and footer rows use the full span count,
        // while inner items always take span 1, whatever the inner adapter would prefer.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = HeaderFooterAdapter.this.getItemViewType(position);
                    if (itemViewType == Integer.MIN_VALUE
                            || itemViewType == Integer.MIN_VALUE + 1) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // On this path inner adapters receive null payloads rather than an empty list.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int headerCount = getHeaderCount();
        int innerCount = innerAdapter.getItemCount();
        // Inner rows are delegated with the header offset removed; header and footer rows put
        // their single view back into the recycled container.
        if (position >= headerCount  && position < innerCount + headerCount) {
            int inner = position - headerCount;
            this.innerAdapter.onBindViewHolder(holder, inner, payloads);
        } else if(position < headerCount){
            if (holder instanceof HeaderViewHolder){
                HeaderViewHolder vh = (HeaderViewHolder)holder;
                if (headerView != null) {
                    View container = vh.itemView;
                    if (container instanceof ViewGroup) {
                        ((ViewGroup) container).removeAllViews();
                        // A View can have only one parent, so the header is detached from any
                        // earlier container before addView; the removeAllViews above clears
                        // whatever this container showed before.
                        ViewGroup parent = (ViewGroup) headerView.getParent();
                        if (parent != null) parent.removeView(headerView);
                        ((ViewGroup) vh.itemView).addView(headerView);
                    }
                }
            }
        }else {
            if (holder instanceof FooterViewHolder){
                FooterViewHolder vh = (FooterViewHolder)holder;
                if (footerView != null) {
                    View container = vh.itemView;
                    if (container instanceof ViewGroup) {
                        ((ViewGroup) container).removeAllViews();
                        // Same detach-then-add sequence as for the header.
                        ViewGroup parent = (ViewGroup) footerView.getParent();
                        if (parent != null) parent.removeView(footerView);
                        ((ViewGroup) vh.itemView).addView(footerView);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==Integer.MIN_VALUE){
            // Header and footer rows are empty FrameLayouts, full width and wrap-content high; the
            // real view is added in onBindViewHolder.
            FrameLayout mHeaderContainer = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
            if (params == null){
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }else {
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mHeaderContainer.setLayoutParams(params);
            return new HeaderViewHolder(mHeaderContainer);
        }
        if (viewType==Integer.MIN_VALUE + 1){
            FrameLayout mFooterContainer = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams params = mFooterContainer.getLayoutParams();
            if (params == null){
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }else {
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mFooterContainer.setLayoutParams(params);
            return new FooterViewHolder(mFooterContainer);
        }
        // Undoes the shift applied in getItemViewType so the inner adapter sees its own type.
        return innerAdapter.onCreateViewHolder(parent, viewType - Integer.MAX_VALUE / 2);
    }

    public void addFooterView(final View footerView) {
        // Adapter notifications happen in the InMainThread methods; from any other looper the call
        // is posted through AppContext.mainHandler, and otherwise it runs inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppContext.mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    addFooterViewInMainThread(footerView);
                }
            });
        } else {
            addFooterViewInMainThread(footerView);
        }
    }

    /**
     * Clears the current footer field, with the same thread rule as addFooterView.
     */
    public void removeFooterView(final View footerView) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppContext.mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    removeFooterViewInMainThread();
                }
            });
        } else {
            removeFooterViewInMainThread();
        }
    }



    public final void removeFooterViewInMainThread() {
        try {
            if (footerView != null) {
                Log.i("HeaderFooterListAdapter", "removeFooterViewInMainThread " + footerView);
                // Clears the field and tells the list that the last row is gone.
                footerView = null;
                // Once the field is cleared, getItemCount equals the old footer's index. For
                // example, with no header and 3 inner items, the count drops from 4 to 3 and the
                // footer was at row 3.
                notifyItemRangeRemoved(getItemCount(), 1);
            } else {
                Log.i("HeaderFooterListAdapter", "remove footView is empty");
            }
        } catch (Exception e) {
            Log.e("HeaderFooterListAdapter", "removeFooterViewInMainThread", e);
        }
    }

    public final void removeHeaderViewInMainThread() {
        try {
            if (headerView != null) {
                Log.i("HeaderFooterListAdapter", "removeHeaderViewInMainThread " + headerView);
                headerView = null;
               // The header is always row 0.
               notifyItemRangeRemoved(0, 1);
            } else {
                Log.i("HeaderFooterListAdapter", "remove header is empty");
            }
        } catch (Exception e) {
            Log.e("HeaderFooterListAdapter", "removeHeaderViewInMainThread", e);
        }
    }

    public final void addFooterViewInMainThread(final View footerView) {
        try {
            Log.i("HeaderFooterListAdapter", "addFooterViewInMainThread start");
            // The throw lands in the catch below, so a null footer is only logged and nothing
            // changes.
            if (footerView == null) {
                throw new RuntimeException("footer is null");
            }

            // An existing footer is removed and notified first, so the insert below is counted
            // against a list that no longer has it.
            if (this.footerView != null) {
                removeFooterViewInMainThread();
            }

            this.footerView = footerView;
            // With the field set, the footer is the last row, at count minus one.
            notifyItemRangeInserted(getItemCount() - 1, 1);
            Log.i("HeaderFooterListAdapter", "addFooterViewInMainThread " + this.footerView);
            Log.i("HeaderFooterListAdapter", "addFooterViewInMainThread end");
        } catch (Exception e) {
            Log.e("HeaderFooterListAdapter", "addFooterViewInMainThread", e);
        }
    }

    /**
     * onBindViewHolder tells the header and footer containers apart by these holder types.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void addHeaderViewInMainThread(final View headerView) {
        try {
            // As with the footer, a null header is caught and only logged, and any earlier header
            // is removed before the new one is inserted at row 0.
            if (headerView == null) {
                throw new RuntimeException("header is null");
            }
            if (this.headerView != null) {
                removeHeaderViewInMainThread();
            }

            this.headerView = headerView;
            notifyItemRangeInserted(0, 1);
        } catch (Exception e) {
            Log.e("HeaderFooterListAdapter", "addHeaderViewInMainThread", e);
        }
    }

}

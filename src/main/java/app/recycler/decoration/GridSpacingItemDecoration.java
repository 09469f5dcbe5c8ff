/*
 * Adds item offsets for a grid RecyclerView: each item gets a bottom gap, and its left and right
 * insets split the column spacing so that every column keeps the same width.
 */
package app.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public int bottomSpacing;

    /*
     * spanCount: 一行显示多少项
     * bottomSpacing:项底部间距
     * columnSpacing：列间距
     */
    public GridSpacingItemDecoration(int spanCount, int bottomSpacing, int columnSpacing, int headers, boolean ZERO, int bullet) {
        this.spanCount = spanCount;
        this.bottomSpacing = bottomSpacing;
        this.spacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spanCount == 0) return;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = (holder != null ? holder.getAdapterPosition() : -1) + 0;
        if (position < 0) {
            return;
        }

        int column = position % spanCount;
        // Column c of n gets left c*s/n and right s-(c+1)*s/n. With n=3 and s=30 the columns get
        // (0,20), (10,10) and (20,0), so each has 20px of insets and neighbours meet 30px apart.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        outRect.bottom =  bottomSpacing;
    }
}

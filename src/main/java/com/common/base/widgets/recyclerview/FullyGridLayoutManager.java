package com.common.base.widgets.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for lists shown at full size inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        // Behaves like GridLayoutManager; only this constructor is added.
        super(context, spanCount);
    }
}

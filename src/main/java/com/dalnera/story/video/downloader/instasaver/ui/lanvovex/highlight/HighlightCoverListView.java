/*
 * Horizontal RecyclerView whose own HighlightCoverAdapter holds the cover list;
 * setHighlightCoverList replaces that list and redraws, and setListenter stores the click listener
 * on the adapter.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.HighlightData;

import lanvovex.highlight.HighlightCoverAdapter;

import java.util.List;

/**
 * Horizontal row of a user's highlight covers, shown above the stories grid.
 */
public class HighlightCoverListView extends RecyclerView {
    public final HighlightCoverAdapter adapter = new HighlightCoverAdapter();

    public HighlightCoverListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setHighlightCoverList(List<HighlightData> covers) {
        // Clearing before adding makes each call a full replacement; covers must not be null, and
        // an empty list shows an empty row.
        adapter.covers.clear();
        adapter.covers.addAll(covers);
        adapter.notifyDataSetChanged();
    }

    public void setListenter(OnCoverClickListener listener) {
        adapter.coverClickListener = listener;
    }

    /**
     * Declares no methods, so it only marks the listener type.
     */
    public interface OnCoverClickListener {
    }
}

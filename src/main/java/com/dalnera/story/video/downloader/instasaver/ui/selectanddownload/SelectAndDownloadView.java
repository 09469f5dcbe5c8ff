/*
 * Inflates the bottom-bar layout into itself and gives each of its three views a click listener
 * built around this view. It starts with only Select showing, and fills the tips text from the
 * batch free count at construction and again whenever updateCountTips is called.
 */
package com.dalnera.story.video.downloader.instasaver.ui.selectanddownload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnera.story.video.downloader.instasaver.R;

import app.util.UrlUtils;
import ui.selectanddownload.listeners.BelnoRiaClickListener;
import ui.selectanddownload.listeners.DownloadClickListener;
import ui.selectanddownload.listeners.SelectModeListener;

/**
 * Bottom bar of the preview grid: "Select" enters select mode, "Download" downloads the selection,
 * and the free-count tips open the reward dialog.
 */
public class SelectAndDownloadView extends FrameLayout {
    public View btnDownload;
    public View btnSelect;
    public TextView countTips;
    public SelectAndDownloadListener listener;

    public SelectAndDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_select_and_download, this, true);
        btnSelect = findViewById(R.id.btn_select);
        btnDownload = findViewById(R.id.btn_download);
        countTips = findViewById(R.id.tv_count_tips);
        btnSelect.setOnClickListener(new SelectModeListener(this));
        btnDownload.setOnClickListener(new DownloadClickListener(this));
        countTips.setOnClickListener(new BelnoRiaClickListener(this));
        // Download starts hidden and Select visible; no code in this class switches them back.
        btnDownload.setVisibility(View.GONE);
        btnSelect.setVisibility(View.VISIBLE);
        // Must come after countTips is found, since updateCountTips writes into it.
        updateCountTips();
    }

    /**
     * Only stores the listener; the method name is spelled as it stands.
     */
    public void setListenter(SelectAndDownloadListener listener) {
        this.listener = listener;
    }

    public void updateCountTips() {
        // The count is read again on every call, so the text is current only as of the last call.
        countTips.setText(String.format(getContext().getString(R.string.format_free_count_tips), UrlUtils.getBatchFreeCount()));
    }

    /**
     * Declares no methods.
     */
    public interface SelectAndDownloadListener {
    }
}

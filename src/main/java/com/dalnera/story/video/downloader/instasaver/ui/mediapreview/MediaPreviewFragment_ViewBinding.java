/*
 * Binds and clears the fragment's two view fields: the constructor looks up the pager and the
 * select-and-download bar by id in the inflated view, and unbind sets them to null. unbind may run
 * only once, since a second call finds target cleared and throws IllegalStateException.
 */
package com.dalnera.story.video.downloader.instasaver.ui.mediapreview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.base.widgets.recyclerview.PagerRefreshView;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;

public class MediaPreviewFragment_ViewBinding implements Unbinder {
    public MediaPreviewFragment target;

    public MediaPreviewFragment_ViewBinding(MediaPreviewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view with this id is missing from the layout or has
        // another type.
        target.pagerRecyclerView = Utils.findRequiredViewAsType(source, R.id.pager_recycler_view, "field 'pagerRecyclerView'", PagerRefreshView.class);
        target.selectAndDownloadView = Utils.findRequiredViewAsType(source, R.id.select_and_download, "field 'selectAndDownloadView'", SelectAndDownloadView.class);
    }

    @Override
    public void unbind() {
        MediaPreviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pagerRecyclerView = null;
        target.selectAndDownloadView = null;

    }
}

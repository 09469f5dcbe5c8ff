/*
 * RxJava consumer that takes stored download records and marks matching preview items as
 * downloaded. Each item in the captured list is checked against every record whose SpiderData URL
 * contains "/" followed by the item's link. A match sets the item's state to Downloaded and
 * attaches the record. The fragment's selection state is refreshed once, and only when at least
 * one item changed.
 */
package app.mediapreview;

import app.util.StringBuilderUtil;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import app.post.model.PostPayload;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import app.store.dao.SpiderWithMedia;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DownloadStateUpdater implements Consumer {
    public final MediaPreviewFragment fragment;
    public final List items;

    public DownloadStateUpdater(MediaPreviewFragment mediaPreviewFragment, List list) {
        this.fragment = mediaPreviewFragment;
        this.items = list;
    }

    @Override
    public final void accept(Object obj) {
        MediaPreviewFragment fragment = this.fragment;
        List items = this.items;
        List records = (List) obj;
        boolean updated = false;
        // An empty record list changes nothing and skips the refresh.
        if (!records.isEmpty()) {
            for (PostPayload item : (List<PostPayload>) items) {
                for (SpiderWithMedia record : (List<SpiderWithMedia>) records) {
                    SpiderData spiderData = record.spiderData;
                    if (spiderData != null) {
                        String url = spiderData.url;
                        // For link abc, a URL such as .../p/abc/ matches. When several records
                        // match one item, the last record checked is the one left in postInfo.
                        if (url != null && url.contains(StringBuilderUtil.newBuilder("/").append(item.link).toString())) {
                            item.loadState = MediaPreviewAdapter.DownloadStatus.Downloaded;
                            item.postInfo = record;
                            updated = true;
                        }
                    }
                }
            }
        }
        if (updated) {
            fragment.selectionState.notifyDataSetChanged();
        }
    }
}

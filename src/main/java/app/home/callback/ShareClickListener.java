/*
 * On click, shares the first file of the current parse result, copies its caption to the clipboard
 * with a toast when there is one, and records a share event. Everything is read from the parser's
 * current state, so nothing happens until a result with spider data and at least one media item
 * exists.
 */
package app.home.callback;

import android.view.View;

import app.store.dao.SpiderWithMedia;
import app.base.Analytics;
import app.base.toast.Toaster;
import app.util.MediaUtils;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.List;

/**
 * Shares the first downloaded file and copies the caption, if any.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ShareClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        HomeFragment homeFragment = fragment;
        ParserViewModel.ParseState state = homeFragment.parserViewModel.stateLiveData.getValue();
        if (state != null) {
            SpiderWithMedia mediaData = state.mediaData;
            if (mediaData != null && mediaData.spiderData != null) {
                List<MediaData> mediaDataList = mediaData.mediaDataList;
                if (mediaDataList != null && mediaDataList.size() > 0) {
                    // Only the first media item's path is shared, even when the post holds several
                    // files.
                    MediaUtils.shareMedia(homeFragment.getActivity(), null,
                            state.mediaData.mediaDataList.get(0).path);
                    // The caption step does not affect sharing: an empty caption skips the copy
                    // and the toast, but the share still runs.
                    if (!MediaUtils.isEmpty(state.mediaData.spiderData.caption)) {
                        MediaUtils.copyToClipboard(state.mediaData.spiderData.caption);
                        Toaster.makeText(homeFragment.getContext(),
                                R.string.caption_copy_tips, 0).show();
                    }

                    // The event is logged only after a share attempt, never when the media list is
                    // empty.
                    Analytics.logEvent("home_fragment_click_share", null);
                }
            }
        }
    }
}

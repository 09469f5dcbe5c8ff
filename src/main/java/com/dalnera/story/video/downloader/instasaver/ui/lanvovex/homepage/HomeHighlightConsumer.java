/*
 * Takes the combined result of the stories tab load: stories at index 0, highlight covers at index
 * 1 and user info at index 2, as HomeStoriesZipper lays them out. The user info is stored on the
 * activity. The stories are converted by the activity and passed to the presenter. When covers
 * exist, a cover strip is added as a header to the story fragment's list.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.Consumer;
import android.os.Looper;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import app.mediapreview.HighlightListener;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;
import app.base.AppContext;
import app.recycler.pager.AddHeaderTask;
import app.recycler.pager.HeaderFooterAdapter;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightCoverListView;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import java.util.List;

public final class HomeHighlightConsumer implements Consumer {
    public final InsHomePageActivity activity;
    public final PresenterAction callback;
    public final boolean isRefresh;

    public HomeHighlightConsumer(InsHomePageActivity insHomePageActivity, PresenterAction presenterAction, boolean isRefresh) {
        this.activity = insHomePageActivity;
        this.callback = presenterAction;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void accept(Object value) {
        InsHomePageActivity insHomePageActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean isRefresh = this.isRefresh;
        Object[] results = (Object[]) value;
        UserInfo userInfo = (UserInfo) results[2];
        insHomePageActivity.userInfo = userInfo;
        List stories = (List) results[0];
        List highlights = (List) results[1];
        // The stories come as a single list, so false is passed for hasNextPage.
        presenterAction.onSuccess(isRefresh, insHomePageActivity.convertStories(stories), false);
        MediaPreviewFragment mediaPreviewFragment = insHomePageActivity.storyFragment;
        List highlightCovers = (List) results[1];
        // A null or empty cover list leaves the list without a header. The view is also skipped
        // when the fragment has no context, as when it is not attached to an activity.
        if (!(highlightCovers == null || highlightCovers.isEmpty())) {
            if (mediaPreviewFragment.getContext() != null) {
                HighlightCoverListView highlightCoverListView = new HighlightCoverListView(mediaPreviewFragment.getContext());
                highlightCoverListView.setHighlightCoverList(highlightCovers);
                // The listener is built around the story fragment, which ties taps on the strip to
                // that fragment.
                highlightCoverListView.setListenter(new HighlightListener(mediaPreviewFragment));
                HeaderFooterAdapter headerFooterListAdapter = mediaPreviewFragment.pagerRecyclerView.getRecyclerView()
                        .getHeaderFooterListAdapter();
                // the header is added on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    AppContext.mainHandler.post(new AddHeaderTask(headerFooterListAdapter, highlightCoverListView));
                } else {
                    headerFooterListAdapter.addHeaderViewInMainThread(highlightCoverListView);
                }
            }
        }
    }
}

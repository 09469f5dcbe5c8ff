/*
 * Turns one loaded page of the home posts tab into list items and hands them to the presenter.
 * accept expects a two-element array with the timeline page at index 0 and the user info at index
 * 1, the layout HomePostsZipper builds, and stores both on the activity before mapping. Each post
 * becomes a PostPayload that also carries the post itself. The items go to onSuccess together with
 * the page's next-page flag and the refresh flag fixed at construction.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import android.net.Uri;

import io.reactivex.functions.Consumer;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetTimelineData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import app.post.model.PostPayload;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import java.util.ArrayList;
import java.util.List;

public final class HomeDataConsumer implements Consumer {
    public final InsHomePageActivity activity;
    public final PresenterAction callback;
    public final boolean isRefresh;

    public HomeDataConsumer(InsHomePageActivity insHomePageActivity, PresenterAction presenterAction, boolean isRefresh) {
        this.activity = insHomePageActivity;
        this.callback = presenterAction;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void accept(Object value) {
        InsHomePageActivity insHomePageActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean isRefresh = this.isRefresh;
        // If the emitted value is not laid out this way, one of these casts throws
        // ClassCastException.
        Object[] results = (Object[]) value;
        GetTimelineData getTimelineData = (GetTimelineData) results[0];
        UserInfo userInfo = (UserInfo) results[1];
        insHomePageActivity.pageInfo = getTimelineData;
        insHomePageActivity.userInfo = userInfo;
        List<PageMediaData> list = getTimelineData.postDatas;
        ArrayList<PostPayload> arrayList = new ArrayList<>();
        for (PageMediaData pageMediaData : list) {
            PostPayload postPayload = new PostPayload();
            // the shortcode, last part of the post's URL: stored URLs are matched on it, as on the
            // collection and story screens
            postPayload.link = Uri.parse(pageMediaData.realUrl).getLastPathSegment();
            postPayload.type = PostPayload.SourceType.Post;
            // flagged when any media of the post is a video
            postPayload.selected = false;
            for (MediaData mediaData : pageMediaData.mediaDatas) {
                if (mediaData.isVideo) {
                    postPayload.selected = true;
                    break;
                }
            }
            // This reads the user info stored just above, so each post of the page gets the same
            // profile picture as its author avatar.
            pageMediaData.authorAvatar = insHomePageActivity.userInfo.profilePicUrl;
            // The first media's thumbnail serves as the item's title, and a post with no media
            // gets null.
            postPayload.title = pageMediaData.mediaDatas.size() > 0 ? pageMediaData.mediaDatas.get(0).thumbnailUrl : null;
            postPayload.pageMedia = pageMediaData;
            arrayList.add(postPayload);
        }
        boolean hasNextPage = getTimelineData.hasNextPage;
        // If the page has no posts, the list is empty but is still passed on along with the page's
        // flag.
        presenterAction.onSuccess(isRefresh, arrayList, hasNextPage);
    }
}

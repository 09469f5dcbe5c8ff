/*
 * Maps one loaded page of saved favorites into list items for the collection screen's presenter.
 * The whole response is kept on the activity as loginCredentials, and each FavoriteData becomes a
 * PostPayload. The list goes to onSuccess with the response's next-page flag and the refresh flag
 * fixed at construction. An empty favorites list still produces a call, with an empty list.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection;

import io.reactivex.functions.Consumer;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.FavoriteData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;
import app.post.model.PostPayload;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;

import java.util.ArrayList;
import java.util.List;

public final class MyCollectionDataConsumer implements Consumer {
    public final MyCollectionActivity activity;
    public final PresenterAction callback;
    public final boolean isRefresh;

    public MyCollectionDataConsumer(MyCollectionActivity myCollectionActivity, PresenterAction presenterAction, boolean isRefresh) {
        this.activity = myCollectionActivity;
        this.callback = presenterAction;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void accept(Object value) {
        MyCollectionActivity myCollectionActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean isRefresh = this.isRefresh;
        GetFavoriteData getFavoriteData = (GetFavoriteData) value;
        myCollectionActivity.loginCredentials = getFavoriteData;
        List<FavoriteData> list = getFavoriteData.favoriteDataList;
        ArrayList<PostPayload> arrayList = new ArrayList<>();
        for (FavoriteData favoriteData : list) {
            PostPayload postPayload = new PostPayload();
            // Here selected marks a video, as on the home posts tab, and title holds the thumbnail
            // URL.
            postPayload.selected = favoriteData.isVideo;
            postPayload.title = favoriteData.thumbnailUrl;
            postPayload.type = PostPayload.SourceType.Post;
            // The shortcode is used as it is, whereas the home tab takes it from the last segment
            // of the post URL.
            postPayload.link = favoriteData.shortCode;
            arrayList.add(postPayload);
        }
        boolean hasNextPage = getFavoriteData.hasNextPage;
        presenterAction.onSuccess(isRefresh, arrayList, hasNextPage);
    }
}

/*
 * RxJava success handler for a highlight load. It turns each story into a PostPayload marked as a
 * Highlight source and hands the list to the presenter callback. The order is kept, so three
 * stories give three posts, and an empty list still calls onSuccess with no posts.
 */
package lanvovex.highlight;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightActivity;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import app.post.model.PostPayload;
import app.mediapreview.MediaPreviewPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class HighlightLoadSuccessConsumer implements Consumer {
    public final boolean showVip;
    public final MediaPreviewPresenter.PresenterAction callback;
    public final HighlightActivity activity;

    public HighlightLoadSuccessConsumer(HighlightActivity ui, MediaPreviewPresenter.PresenterAction cb, boolean isVip) {
        this.activity = ui;
        this.callback = cb;
        this.showVip = isVip;
    }

    @Override
    public final void accept(Object obj) {
        HighlightActivity highlightActivity = this.activity;
        MediaPreviewPresenter.PresenterAction cb = this.callback;
        boolean isVip = this.showVip;
        List<StoriesData> storiesData = (List<StoriesData>) obj;
        ArrayList<PostPayload> posts = new ArrayList<PostPayload>();
        for (StoriesData storyData : storiesData) {
            PostPayload post = new PostPayload();
            // The video flag goes into selected, the thumbnail URL into title and the story id
            // into link, as PostPayload fields are filled here.
            post.selected = storyData.isVideo;
            post.title = storyData.thumbnailUrl;
            post.type = PostPayload.SourceType.Highlight;
            post.link = storyData.id;

            // Each post gets its own PageMediaData holding only its story, so posts do not share
            // media state.
            post.pageMedia = new PageMediaData();
            post.pageMedia.storiesDatas = new ArrayList<>();
            post.pageMedia.storiesDatas.add(storyData);
            PageMediaData pageMedia = post.pageMedia;
            // The activity's userInfo must be set before this runs; a null value throws here.
            UserInfo userInfo = highlightActivity.userInfo;
            pageMedia.userId = userInfo.userId;
            pageMedia.userName = userInfo.userName;
            pageMedia.authorAvatar = userInfo.profilePicUrl;
            // The page URL ends with the highlight id and then the story id. For example,
            // highlight 17 and story 42 end with /17/42/.
            pageMedia.realUrl = "https://www.dalnera.com/stories/highlights/" + highlightActivity.highlightId + "/" + storyData.id + "/";
            posts.add(post);
        }
        cb.onSuccess(isVip, posts, false);
    }
}

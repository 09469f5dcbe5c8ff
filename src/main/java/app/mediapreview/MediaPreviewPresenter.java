/*
 * Contract between the media preview screen and its host. It covers content visibility, paged
 * loading with a result callback, selection and ad state, and the user data for the adapter.
 */
package app.mediapreview;

import androidx.appcompat.app.ActionBar;

import app.post.model.PostPayload;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;

import java.util.List;

public interface MediaPreviewPresenter {
    void showContent();

    void hideContent();

    void loadData(boolean need_reward, int action, MediaPreviewPresenter.PresenterAction action_listener);

    String getMediaId();

    boolean isSelectMode();

    ActionBar getDownloadState();

    boolean isAdShowing();

    void refresh();

    UserInfo getAdapterData();

    public interface PresenterAction {
        /**
         * Reports one page's result. firstPage marks whether the page is the first, and hasMore
         * whether another page exists.
         */
        void onSuccess(boolean firstPage, List<PostPayload> items, boolean hasMore);

        void onError(boolean firstPage, Throwable t);
    }
}

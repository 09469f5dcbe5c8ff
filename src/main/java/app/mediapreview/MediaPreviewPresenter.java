package app.mediapreview;

import d.j.a.a.a.a.response.UserInfo;

/**
 * Contract the fragment uses to drive the preview content, downloads and ad state.
 */
public interface MediaPreviewPresenter {
    void showContent();

    void hideContent();

    void performAction(boolean need_reward, int action, MediaPreviewPresenter.PresenterAction action_listener);

    String getMediaId();

    boolean isSelectMode();

    b.b.c.a_2 getDownloadState();

    boolean isAdShowing();

    void refresh();

    UserInfo getAdapterData();

    public interface PresenterAction {
    }
}

/*
 * Handles the recommend view's close tap. It logs a close event without parameters when a listener
 * is set, stores a next-show time one day ahead in preferences, and then changes the view's
 * visibility.
 */
package app.recommend;

import android.view.View;

import com.common.app_recommend.AppRecommendView;
import com.dalnera.story.video.downloader.instasaver.MainActivity;

import app.base.Analytics;
import app.util2.PrefsStore;

public final class CloseClickListener implements View.OnClickListener {
    public final AppRecommendView view;

    public CloseClickListener(AppRecommendView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        AppRecommendView recommendView = this.view;
        if (recommendView.listener != null) {
            AppRecommendView.RecommendListener listener = recommendView.listener;
            MainActivity.RecommendCallback callback = (MainActivity.RecommendCallback)listener;
                String eventName_close = "app-recommend-close";
                Analytics.logEvent(eventName_close, null);
        }

        // 关闭后一天内不再显示
        long nextShowTime = System.currentTimeMillis() + 86400000L;
        // apply writes the preference asynchronously, so the click does not wait on disk.
        PrefsStore.getPrefs().edit()
            .putLong("app_recommend_next_show_time", nextShowTime)
            .apply();

        recommendView.setVisibility(8);
    }
}

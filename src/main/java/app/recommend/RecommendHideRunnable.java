/*
 * Runnable that, when run, starts the shake animation of the recommend view it was built with.
 */
package app.recommend;

import com.common.app_recommend.AppRecommendView;

public final class RecommendHideRunnable implements Runnable {
    public final AppRecommendView view;

    public RecommendHideRunnable(AppRecommendView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        AppRecommendView recommendView = this.view;
        recommendView.startShakeAnimation();
    }
}

/*
 * Runnable that, when run, makes its recommend view show a random entry; OpenClickListener posts
 * it 500 ms after a click.
 */
package app.recommend;

import com.common.app_recommend.AppRecommendView;

public final class RecommendShowRunnable implements Runnable {
    public final AppRecommendView view;

    public RecommendShowRunnable(AppRecommendView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        AppRecommendView recommendView = this.view;
        recommendView.showRandomInfo();
    }
}

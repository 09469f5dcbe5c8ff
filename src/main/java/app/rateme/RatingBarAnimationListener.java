/*
 * When an animation ends and the rating is still at or below 0.001, this posts the bar's
 * animationRunnable on the main handler again after one second. The runnable therefore keeps
 * rerunning until a rating is chosen.
 */
package app.rateme;

import android.view.animation.Animation;

import com.common.app_rate.MyRotationRatingBar;

import app.base.AppContext;
import app.log.Logger;

public class RatingBarAnimationListener implements Animation.AnimationListener {
    public final MyRotationRatingBar ratingBar;

    public RatingBarAnimationListener(MyRotationRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log(4,"MyRotationRatingBar", "onAnimationEnd ");
        if (this.ratingBar.getRating() <= 0.001) {
            Logger.log(4,"MyRotationRatingBar", "post emptyRatingAnimationRunnable");
            AppContext.mainHandler.postDelayed(this.ratingBar.animationRunnable, 1000L);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

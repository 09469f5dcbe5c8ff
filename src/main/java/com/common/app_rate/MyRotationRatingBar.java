/*
 * Extends a rating bar so that a zero rating starts a rotation animation on the last star view
 * after 500 ms, posted to AppContext.mainHandler. Any nonzero rating cancels the animation and
 * removes the pending post. The animation is loaded once per instance, and the constructor gives
 * it a listener built on this bar.
 */
package com.common.app_rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.log.Logger;
import app.rateme.RatingBarAnimationListener;
import app.ratingbar.RatingBarView;

import java.util.List;

public class MyRotationRatingBar extends RatingBarView {

    // Starts the rotation animation on the last star view.
    public final Runnable animationRunnable = new Runnable() {
        public void run() {
            List<View> list = partialViews;
            // The null or empty check keeps get(size() - 1) from failing when the bar has no star
            // views yet.
            if (list != null && !list.isEmpty()) {
                List<View> list2 = partialViews;
                list2.get(list2.size() - 1).startAnimation(rotationAnimation);
            }
        }
    };
    /**
     * Field initializers run before the constructor body, so the animation already exists when the
     * constructor attaches its listener.
     */
    public Animation rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);

    protected void fillRatingBar(float rating) {
        super.fillRatingBar(rating);
        Logger.log(4,"MyRotationRatingBar", "fillRatingBar " + rating);
        if (rating == 0.0f) {
            AppContext.mainHandler.postDelayed(animationRunnable, 500);
        } else {
            rotationAnimation.cancel();
            // Removing the pending post means a rating chosen within the 500 ms delay stops the
            // rotation from ever starting.
            AppContext.mainHandler.removeCallbacks(animationRunnable);
        }
    }

    public MyRotationRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        rotationAnimation.setAnimationListener(new RatingBarAnimationListener(this));
    }
}

package com.common.app_rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.log.Logger;
import d.base.rate.RotationAnimationListener;
import d.n.a.c_2;
import d.n.a.g_2;

import java.util.List;

/**
 * Rating bar that rotates its last star while the rating is zero, as a prompt to rate.
 */
public class MyRotationRatingBar extends g_2 {

    // Starts the rotation animation on the last star view.
    public final Runnable animationRunnable = new Runnable() {
        public void run() {
            List<c_2> list = r;
            if (list != null && !list.isEmpty()) {
                List<c_2> list2 = r;
                ((View) list2.get(list2.size() - 1)).startAnimation(rotationAnimation);
            }
        }
    };
    /**
     * Loaded once per view; the runnable restarts this same instance on the last star.
     */
    public Animation rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);

    public void a(float rating) {
        super.a(rating);
        Logger.log(4,"MyRotationRatingBar", "fillRatingBar " + rating);
        // Zero schedules the rotation after 500 ms; any other rating cancels it and drops a
        // pending start, so a quick tap stops it before it begins.
        if (rating == 0.0f) {
            AppContext.mainHandler.postDelayed(animationRunnable, 500);
        } else {
            rotationAnimation.cancel();
            AppContext.mainHandler.removeCallbacks(animationRunnable);
        }
    }

    public MyRotationRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        rotationAnimation.setAnimationListener(new RotationAnimationListener(this));
    }
}

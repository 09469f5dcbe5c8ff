/*
 * Keeps a drawable's animation in step with whether the view can be seen. Attach, detach,
 * setVisibility and visibility changes of the view or an ancestor all feed setAnimationVisible,
 * which starts or stops the animation. An Animatable drawable is started and stopped itself; any
 * other drawable makes the whole view spin instead.
 */
package com.common.base.widgets;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimatableView extends ImageView {
    public AnimatableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAnimationVisible(getVisibility() == View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAnimationVisible(false);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so this view's own visibility counts too.
        setAnimationVisible(visibility == View.VISIBLE && getVisibility() == View.VISIBLE);
    }


    /**
     * With no drawable, neither branch does anything.
     */
    public void setAnimationVisible(boolean visible) {
        if (visible) {
            //加载动画
            Drawable mDrawable = getDrawable();
            if (mDrawable != null) {
                if (mDrawable instanceof Animatable) {
                    Animatable mAnim = (Animatable) mDrawable;
                    mAnim.start();
                } else {
                    // 36000 degrees over 100000 ms is 100 turns at one turn per second, counted
                    // from the current rotation. The view's property animator starts on its own,
                    // without a start() call.
                    this.animate().rotation(36000).setDuration(100000);
                }
            }
        } else {
            //停止动画
            Drawable mDrawable = getDrawable();
            if (mDrawable != null) {
                if (mDrawable instanceof Animatable) {
                    Animatable mAnim = (Animatable) mDrawable;
                    if (mAnim.isRunning()) {
                        mAnim.stop(); //停止播放
                    }
                } else {
                    // A zero-length animation back to 0 replaces the spin and sets the view
                    // upright at once.
                    this.animate().rotation(0).setDuration(0);
                }
            }
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Only this view's own value is checked here; ancestor visibility reaches
        // onVisibilityChanged instead.
        setAnimationVisible(v == View.VISIBLE);
    }
}

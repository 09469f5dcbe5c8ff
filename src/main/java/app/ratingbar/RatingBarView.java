/*
 * Draws five equal-width stars in a row and turns the touch position into a whole-star rating. The
 * constructor adds each star as an ImageView and keeps it in partialViews. onTouchEvent maps the x
 * coordinate to a star count, stores it in rating, repaints through fillRatingBar and tells the
 * listener.
 */
package app.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of five stars (the part of SimpleRatingBar's RotationRatingBar the app uses). A tap or drag
 * sets the rating to the touched star; the constructor fills nothing, so subclasses see no call
 * before their own fields are set.
 */
public class RatingBarView extends LinearLayout {
    public final List<View> partialViews = new ArrayList<>();
    public float rating;
    public OnRatingChangeListener listener;

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            partialViews.add(star);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    protected void fillRatingBar(float rating) {
        // Star i is lit while i < rating, so a rating of 3 lights stars 0, 1 and 2. Setting the
        // rating field directly does not repaint; only this method does.
        for (int i = 0; i < partialViews.size(); i++) {
            ((ImageView) partialViews.get(i)).setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Splits the width into equal slots and clamps the result to 1..5. On a 500 px bar, x
            // = 230 gives 230*5/500 = 2.3, which truncates to 2, plus one gives 3 stars.
            // Math.max(1, getWidth()) avoids dividing by zero before layout.
            float stars = Math.max(1, Math.min(partialViews.size(), (int) (event.getX() * partialViews.size() / Math.max(1, getWidth())) + 1));
            // The listener fires only when the star count changes, so dragging within one star
            // sends nothing.
            if (stars != rating) {
                rating = stars;
                fillRatingBar(rating);
                if (listener != null) {
                    listener.onRatingChange(this, rating, true);
                }
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBarView ratingBar, float rating, boolean fromUser);
    }
}

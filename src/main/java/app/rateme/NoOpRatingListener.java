/*
 * Rating-change listener that ignores every change; one shared INSTANCE is enough because it holds
 * no state.
 */
package app.rateme;

import app.ratingbar.RatingBarView;

public final class NoOpRatingListener implements RatingBarView.OnRatingChangeListener {
    public static final NoOpRatingListener INSTANCE = new NoOpRatingListener();

    @Override
    public void onRatingChange(RatingBarView ratingBar, float rating, boolean fromUser) {
    }
}

/*
 * Stand-in for the SimpleRatingBar library, which no registry reachable here serves: five stars,
 * the chosen ones filled, picked by touching a star. The framework's RatingBar does the work.
 */
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class SimpleRatingBar extends FrameLayout {

    private final RatingBar stars;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        addView(stars, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(int rating) {
        stars.setRating(rating);
    }

    public int getRating() {
        return (int) stars.getRating();
    }
}

package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavo.entertainment.freeringtone.R;

/**
 * A row of five stars; tapping the n-th star rates n and tells the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        /**
         * previousRating is 0 before the first tap; rating runs from 1 to 5.
         */
        void onRatingChange(RatingBar bar, int previousRating, int rating);
    }

    private static final int STARS = 5;
    private OnRatingChangeListener listener;
    private int rating;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rate_star_off);
            // Each star captures its own value, so the third star rates 3.
            final int value = i + 1;
            star.setOnClickListener(v -> rate(value));
            addView(star);
        }
    }

    /**
     * Stars before the value light up, the rest go dark: rating 3 lights children 0, 1 and 2. The
     * children must be the five stars the constructor added. Tapping the same star again still
     * calls the listener, with previous equal to rating.
     */
    private void rate(int value) {
        int previous = rating;
        rating = value;
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < value ? R.drawable.rate_star_on : R.drawable.rate_star_off);
        }
        if (listener != null) listener.onRatingChange(this, previous, value);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}

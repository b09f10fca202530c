/*
 * Shows a rating prompt and reports the user's choice to a callback. After inflation it wires the
 * rating bar, rate button and close button to private handlers. Each rating change stores the
 * level and shows a matching status text and color. The first change also moves state from PREPARE
 * to RATED, hides the message layout, animates in the status text and enables the rate button.
 * Submitting packs the rating into a Bundle for the callback, and closing reports a dismiss; both
 * do nothing until setCallback has supplied a callback.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavo.entertainment.freeringtone.R;

public class RateAppLayout extends LinearLayout {

    /**
     * PREPARE lasts until the first rating change; RATED keeps the reveal in applyRating from
     * running again.
     */
    enum RateState {PREPARE, RATED}

    /**
     * Ordinals line up with the rating bar's integers: NOT_SET is 0, HATE 1, up to VERY_LIKE 5.
     */
    enum RateLevel {NOT_SET, HATE, DISLIKE, JUST_OK,LIKE, VERY_LIKE}

    private RateCallback callback;
    private TextView rateButton;
    private LinearLayout messageLayout;
    private TextView statusText;
    private RatingBar ratingBar;

    private RateState state = RateState.PREPARE;
    /**
     * Starts at 0, the NOT_SET ordinal, so a submit before any rating sends only a false
     * RateStarKey.
     */
    private int currentRating = 0;

    public RateAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyRating(RatingBar ratingBar, int view, int rating) {
        currentRating = rating;
        // A rating outside 1 to 5 leaves the status text as it was, but still updates
        // currentRating and can trigger the reveal below.
        if (rating == RateLevel.HATE.ordinal()) {
            statusText.setText(getResources().getText(R.string.rate_hate_status));
            statusText.setTextColor(Color.parseColor("#e02020"));
        } else if(rating == RateLevel.DISLIKE.ordinal()){
            statusText.setText(getResources().getText(R.string.rate_dislike_status));
            statusText.setTextColor(Color.parseColor("#e02020"));
        } else if (rating == RateLevel.JUST_OK.ordinal()){
            statusText.setText(getResources().getText(R.string.rate_just_ok_status));
            statusText.setTextColor(Color.parseColor("#18bc97"));
        }
        else if (rating == RateLevel.LIKE.ordinal()) {
            statusText.setText(getResources().getText(R.string.rate_like_status));
            statusText.setTextColor(Color.parseColor("#03bb00"));
        } else if (rating == RateLevel.VERY_LIKE.ordinal()) {
            statusText.setText(getResources().getText(R.string.rate_very_like_status));
            statusText.setTextColor(Color.parseColor("#03bb00"));
        }

        // Only the first change reaches this block; later changes just swap text and color.
        if (state == RateState.PREPARE) {
            state = RateState.RATED;
            messageLayout.setVisibility(View.INVISIBLE);
            Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.show_status_rate_app);
            statusText.startAnimation(animShow);
            statusText.setVisibility(View.VISIBLE);
            rateButton.setEnabled(true);
        }
    }

    private void submitRating(View view) {
        if (callback != null) {
            Bundle b = new Bundle();
            // Status text and star count go in only for ratings 1 to 4. For example, 3 sends both
            // plus RateStarKey false, while 5 sends only RateStarKey true.
            if (currentRating > RateLevel.NOT_SET.ordinal() && currentRating < RateLevel.VERY_LIKE.ordinal()) {
                b.putString("RateStatusKey", statusText.getText().toString());
                b.putInt("StarCountKey", currentRating);
            }
            b.putBoolean("RateStarKey", currentRating == RateLevel.VERY_LIKE.ordinal());
            // The same id 2 is passed to onDismiss, so the callback gets one id from this layout
            // either way.
            callback.onAccept(2, b);
        }
    }

    private void onCloseClicked(View view) {
        if (callback!=null) {
            callback.onDismiss(2);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so lookups and listener wiring happen here rather
        // than in the constructor.
        messageLayout = findViewById(R.id.layout_dialog_rate_msg);
        statusText = findViewById(R.id.txt_rate_status);
        rateButton = findViewById(R.id.btn_rate);
        ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setOnRatingChangeListener((bar, value, rating)-> applyRating(bar, value, rating));

        rateButton.setOnClickListener((v)-> submitRating(v));

        View view = findViewById(R.id.btn_close_rate);
        view.setOnClickListener((v) -> onCloseClicked(v));
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }
}

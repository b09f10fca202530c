package com.raltavo.entertainment.commons.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavo.entertainment.freeringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateAppLayoutTest {
    private Bundle accepted;

    /** The rating step with the children its layout holds, as after inflation. */
    private RateAppLayout rateStep() {
        Context context = RuntimeEnvironment.getApplication();
        // Built in code with no attributes. The children carry the ids the layout looks up, then
        // onFinishInflate is called directly.
        RateAppLayout layout = new RateAppLayout(context, null);
        View[] children = {new LinearLayout(context), new TextView(context), new TextView(context),
                new RatingBar(context, null), new TextView(context)};
        // The ids are in the same order as the children, so the RatingBar at index 3 gets
        // ratingBar.
        int[] ids = {R.id.layout_dialog_rate_msg, R.id.txt_rate_status, R.id.btn_rate, R.id.ratingBar, R.id.btn_close_rate};
        for (int i = 0; i < ids.length; i++) {
            children[i].setId(ids[i]);
            layout.addView(children[i]);
        }
        layout.onFinishInflate();
        layout.setCallback(new RateCallback() {
            // Only the rating step, 2, may accept. accepted keeps the last bundle sent.
            @Override public void onAccept(int step, Bundle data) { assertEquals(2, step); accepted = data; }
            @Override public void onDismiss(int step) { }
            @Override public void onPositiveAction(int step, Bundle data) { }
            @Override public void onNegativeAction(int step) { }
        });
        return layout;
    }

    /**
     * Stars are the rating bar's children, one per star, and n counts from 1.
     */
    private static void tapStar(RateAppLayout layout, int n) {
        ((RatingBar) layout.findViewById(R.id.ratingBar)).getChildAt(n - 1).performClick();
    }

    @Test
    public void aLowRatingSendsItsStatusAndStarsAFullRatingOnlyTheStarFlag() {
        RateAppLayout layout = rateStep();
        tapStar(layout, 2);
        assertEquals(layout.getContext().getString(R.string.rate_dislike_status),
                ((TextView) layout.findViewById(R.id.txt_rate_status)).getText().toString());
        layout.findViewById(R.id.btn_rate).performClick();
        // Two stars: the bundle holds the count and the dislike status, and the star flag is
        // false.
        assertEquals(2, accepted.getInt("StarCountKey"));
        assertEquals(layout.getContext().getString(R.string.rate_dislike_status), accepted.getString("RateStatusKey"));
        assertFalse(accepted.getBoolean("RateStarKey"));

        tapStar(layout, 5);
        layout.findViewById(R.id.btn_rate).performClick();
        // Five stars: only the star flag is set, and the count key is absent.
        assertTrue(accepted.getBoolean("RateStarKey"));
        assertFalse(accepted.containsKey("StarCountKey"));
    }
}

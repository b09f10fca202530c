package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void theFaqKeyShowsTheFaqAsset() {
        // "key_faq" selects the FAQ title and the FAQ asset's text.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class)
                .putExtra("key_policy", "key_faq");
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class, start).setup().get();

        assertEquals(activity.getString(R.string.faq),
                ((TextView) activity.findViewById(R.id.name_title)).getText().toString());
        // Checks for one line known to be in the FAQ asset.
        assertTrue(((TextView) activity.findViewById(R.id.text_info)).getText().toString()
                .contains("How do I set a ringtone?"));

        // The back button finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

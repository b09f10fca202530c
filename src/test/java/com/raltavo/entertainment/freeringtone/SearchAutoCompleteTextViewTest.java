package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAutoCompleteTextViewTest {

    @Test
    public void eachKeyReachesTheListenerWithTheTextTypedSoFar() {
        SearchAutoCompleteTextView input =
                new SearchAutoCompleteTextView(RuntimeEnvironment.getApplication(), null);
        List<KeyEvent> events = new ArrayList<>();
        // The listener receives plain KeyEvents. The view passes TextKeyEvents that carry the text
        // typed so far.
        input.setEventListener(events::add);
        input.setText("rock");

        // Called directly, with no input method involved.
        input.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        assertEquals(1, events.size());
        // The cast holds only while the view sends TextKeyEvent.
        assertEquals("rock", ((TextKeyEvent) events.get(0)).getText());
        assertEquals(KeyEvent.KEYCODE_ENTER, events.get(0).getKeyCode());
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.KeyEvent;

/**
 * A key event together with the text of the field as it stood when the key was pressed.
 */
public class TextKeyEvent extends KeyEvent {
    private final String text;

    public TextKeyEvent(String text, KeyEvent event) {
        // Copies the key event; the text is kept as given.
        super(event);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

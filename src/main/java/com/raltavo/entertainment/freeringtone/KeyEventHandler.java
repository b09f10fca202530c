package com.raltavo.entertainment.freeringtone;

import android.view.KeyEvent;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** The search field's keys: Enter searches the typed text. */
public class KeyEventHandler implements EventListener<KeyEvent> {
    private final Supplier<CharSequence> typed;
    private final Consumer<String> search;

    public KeyEventHandler(SearchActivity activity) {
        // Reads the field when Enter is pressed, not when the handler is made.
        this(() -> activity.searchInput.getText(), text -> SearchTrigger.search(activity, text));
    }

    KeyEventHandler(Supplier<CharSequence> typed, Consumer<String> search) {
        this.typed = typed;
        this.search = search;
    }

    @Override
    public void onEvent(KeyEvent event) {
        // Only the key press counts, so one Enter searches once and not again on release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A TextKeyEvent carries its own text, which is used instead of the field's.
            String text = event instanceof TextKeyEvent ? ((TextKeyEvent) event).getText() : typed.get().toString();
            search.accept(text);
        }
    }
}

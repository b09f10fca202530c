package com.raltavo.entertainment.freeringtone;

import android.view.KeyEvent;

/** The wallpaper search field's keys: Enter searches the typed text. */
public class SearchKeyListener implements EventListener<KeyEvent> {
    private final SearchWallpaperActivity activity;

    public SearchKeyListener(SearchWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = event instanceof TextKeyEvent ? ((TextKeyEvent) event).getText() : activity.searchInput.getText().toString();
            SearchTrigger.search(activity, text);
        }
    }
}

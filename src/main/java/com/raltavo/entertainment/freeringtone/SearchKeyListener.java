package com.raltavo.entertainment.freeringtone;

/** The wallpaper search field's keys: Enter searches the typed text. */
public class SearchKeyListener extends KeyEventHandler {
    public SearchKeyListener(SearchWallpaperActivity activity) {
        // The field's text is read when the key comes, not when the listener is made.
        super(() -> activity.searchInput.getText(), text -> SearchTrigger.search(activity, text));
    }
}

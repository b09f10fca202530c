package com.raltavo.entertainment.freeringtone;

import android.view.View;

/** The main screen's search icon: opens the search, with the key the screen was opened for. */
public class SearchClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String key;

    public SearchClickListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // A null key opens the search with an empty text.
        activity.openSearch(key == null ? "" : key, SearchActivity.class);
    }
}

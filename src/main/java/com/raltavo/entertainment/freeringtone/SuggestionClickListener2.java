package com.raltavo.entertainment.freeringtone;

import android.view.View;
import android.widget.AdapterView;

/** A suggestion chosen: the wallpaper search searches it. */
public class SuggestionClickListener2 implements AdapterView.OnItemClickListener {
    private final SearchWallpaperActivity activity;

    public SuggestionClickListener2(SearchWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchTrigger.search(activity, String.valueOf(parent.getItemAtPosition(position)));
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** The wallpaper search's keyword tags: one row per keyword, showing the keyword. */
public class TagAdapter2 extends TagAdapter {
    private final SearchWallpaperActivity activity;

    public TagAdapter2(Object owner, List<String> keywords, SearchWallpaperActivity activity) {
        // No search activity is passed; getView is overridden, so the base never uses one.
        super(owner, keywords, null);
        this.activity = activity;
    }

    @Override
    public View getView(TagFlowLayout parent, int position, String keyword) {
        // The parent only supplies layout params; the row is not attached, and setAdapter adds it.
        View row = LayoutInflater.from(activity).inflate(R.layout.sigle_search_row, parent, false);
        ((TextView) row.findViewById(R.id.search_name_keyword)).setText(keyword);
        return row;
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.View;

import java.util.List;

/** A keyword tag clicked: the wallpaper search searches that keyword. */
public class TagClickListener2 implements TagFlowLayout.OnTagClickListener {
    private final SearchWallpaperActivity activity;
    private final List<String> keywords;

    public TagClickListener2(Object owner, SearchWallpaperActivity activity, List<String> keywords) {
        this.activity = activity;
        this.keywords = keywords;
    }

    @Override
    public boolean onTagClick(View view, int position, TagFlowLayout parent) {
        SearchTrigger.search(activity, keywords.get(position));
        return true;
    }
}

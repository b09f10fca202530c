package com.raltavo.entertainment.freeringtone;

/** A suggestion chosen: the wallpaper search searches it. */
public class SuggestionClickListener2 extends SuggestionClickListener {
    public SuggestionClickListener2(SearchWallpaperActivity activity) {
        // Only the target differs: the wallpaper screen runs the search.
        super(text -> SearchTrigger.search(activity, text));
    }
}

package com.raltavo.entertainment.freeringtone;

import java.util.List;

/** A keyword tag clicked: the wallpaper search searches that keyword. */
public class TagClickListener2 extends TagClickListener {
    public TagClickListener2(Object owner, SearchWallpaperActivity activity, List<String> keywords) {
        // Same keyword lookup; the wallpaper screen runs the search.
        super(keywords, text -> SearchTrigger.search(activity, text));
    }
}

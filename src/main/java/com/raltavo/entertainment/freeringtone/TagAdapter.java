package com.raltavo.entertainment.freeringtone;

import android.view.View;

import java.util.List;

/** The search screen's keyword tags: one row per keyword, built by the screen. */
public class TagAdapter {
    private final List<String> keywords;
    private final SearchActivity activity;

    /**
     * The owner is not kept. The activity may be null, as TagAdapter2 passes, when getView is
     * overridden.
     */
    public TagAdapter(Object owner, List<String> keywords, SearchActivity activity) {
        this.keywords = keywords;
        this.activity = activity;
    }

    public int getCount() {
        return keywords.size();
    }

    public String getItem(int position) {
        return keywords.get(position);
    }

    public View getView(TagFlowLayout parent, int position, String keyword) {
        // The screen builds the row, so a non-null activity is needed here.
        return activity.buildKeywordRow(position, keyword);
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.View;

import java.util.List;

/** A keyword tag clicked: the search screen searches that keyword. */
public class TagClickListener implements TagFlowLayout.OnTagClickListener {
    private final SearchActivity activity;
    private final List<String> keywords;

    public TagClickListener(Object owner, SearchActivity activity, List<String> keywords) {
        this.activity = activity;
        this.keywords = keywords;
    }

    @Override
    public boolean onTagClick(View view, int position, TagFlowLayout parent) {
        SearchTrigger.search(activity, keywords.get(position));
        return true;
    }
}

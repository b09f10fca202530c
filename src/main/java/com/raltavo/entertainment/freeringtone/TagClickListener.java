package com.raltavo.entertainment.freeringtone;

import android.view.View;

import java.util.List;
import java.util.function.Consumer;

/** A keyword tag clicked: the search screen searches that keyword. */
public class TagClickListener implements TagFlowLayout.OnTagClickListener {
    private final Consumer<String> search;
    private final List<String> keywords;

    public TagClickListener(Object owner, SearchActivity activity, List<String> keywords) {
        this(keywords, text -> SearchTrigger.search(activity, text));
    }

    /**
     * For subclasses. keywords must hold the adapter's items in the same order, since the position
     * indexes it.
     */
    TagClickListener(List<String> keywords, Consumer<String> search) {
        this.search = search;
        this.keywords = keywords;
    }

    @Override
    public boolean onTagClick(View view, int position, TagFlowLayout parent) {
        // True marks the click as handled.
        search.accept(keywords.get(position));
        return true;
    }
}

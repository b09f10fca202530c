package com.raltavo.entertainment.freeringtone;

import android.view.View;
import android.widget.AdapterView;

import java.util.function.Consumer;

/** A suggestion chosen: the search screen searches it. */
public class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private final Consumer<String> search;

    public SuggestionClickListener(SearchActivity activity) {
        this(text -> SearchTrigger.search(activity, text));
    }

    /**
     * For subclasses: the search to run with the chosen text.
     */
    SuggestionClickListener(Consumer<String> search) {
        this.search = search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // String.valueOf turns a null item into "null" rather than throwing.
        search.accept(String.valueOf(parent.getItemAtPosition(position)));
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.View;
import android.widget.AdapterView;

/** A suggestion chosen: the search screen searches it. */
public class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private final SearchActivity activity;

    public SuggestionClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchTrigger.search(activity, String.valueOf(parent.getItemAtPosition(position)));
    }
}

package com.raltavo.entertainment.freeringtone;

import android.content.Intent;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.ArrayList;

/** A search result clicked: its detail opens and plays it, with the results to swipe through. */
public class ItemClickHandler implements SearchResultAdapter.ItemClickListener {
    private final SearchActivity activity;

    public ItemClickHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Ringtone ringtone) {
        // A copy of the results, so later changes to the adapter's list leave the detail's list as
        // it is.
        if (activity.resultAdapter != null) DetailActivity.ringtoneList = new ArrayList<>(activity.resultAdapter.getData());
        Intent intent = new Intent(activity, DetailActivity.class);
        // The ringtone is passed as its toString text.
        intent.putExtra("key_broadcast_ringtone", ringtone.toString());
        intent.putExtra("key_broadcast_is_play", true);
        activity.startActivity(intent);
    }
}

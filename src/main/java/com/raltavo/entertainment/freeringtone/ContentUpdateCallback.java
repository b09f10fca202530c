package com.raltavo.entertainment.freeringtone;

/** The search results changed elsewhere (a favorite, a download): the list shows them again. */
public class ContentUpdateCallback implements Runnable {
    private final SearchActivity activity;

    public ContentUpdateCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Before the results are first shown there is no adapter, so there is nothing to redraw.
        if (activity.resultAdapter != null) activity.resultAdapter.notifyDataSetChanged();
    }
}

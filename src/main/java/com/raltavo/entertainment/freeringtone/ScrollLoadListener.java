package com.raltavo.entertainment.freeringtone;

import androidx.recyclerview.widget.GridLayoutManager;

/** The wallpaper search's paging: the end of the results searches the next page of the text. */
public class ScrollLoadListener extends PagingScrollListener {
    private final SearchWallpaperActivity activity;

    public ScrollLoadListener(SearchWallpaperActivity activity, GridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    protected void loadNextPage() {
        // This passes only the trimmed field text; the page number to load is the activity's own.
        activity.search(activity.searchInput.getText().toString().trim());
    }
}

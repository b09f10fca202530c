package com.raltavo.entertainment.freeringtone;

/** Starts the search screen's search for a text, as its search button does, from the first page. */
final class SearchTrigger {
    private SearchTrigger() {
    }

    static void search(SearchActivity activity, String text) {
        activity.searchInput.setText(text);
        // setText can start filtering and open the suggestions, so they are closed again.
        activity.searchInput.dismissDropDown();
        // A new text starts from page 0, before the click handler runs the search.
        activity.pageIndex = 0;
        activity.onClick(activity.findViewById(R.id.button_search_top));
    }

    static void search(SearchWallpaperActivity activity, String text) {
        activity.searchInput.setText(text);
        activity.searchInput.dismissDropDown();
        activity.page = 0;
        activity.onClick(activity.findViewById(R.id.button_search_top));
    }
}

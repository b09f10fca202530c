package com.raltavo.entertainment.freeringtone;

/** Run a moment after a new wallpaper search: its result list goes back to the top. */
public class DelayedScrollRunnable implements Runnable {
    private final SearchWallpaperActivity activity;

    public DelayedScrollRunnable(SearchWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list may be gone, or not yet made, when the delay ends.
        if (activity.resultList != null) activity.resultList.scrollToPosition(0);
    }
}

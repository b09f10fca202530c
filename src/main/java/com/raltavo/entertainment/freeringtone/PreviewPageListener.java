package com.raltavo.entertainment.freeringtone;

import com.raltavo.entertainment.commons.model.Wallpaper;

/** A wallpaper's page clicked: its picture opens full screen. */
public class PreviewPageListener implements WallpaperPagerAdapter.PageChangeCallback {
    private final DetailWallpaperActivity activity;

    public PreviewPageListener(DetailWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClicked(int position, Wallpaper wallpaper) {
        // The clicked page's own wallpaper is opened, whatever page was selected last.
        DetailWallpaperActivity.openFullImage(activity, wallpaper);
    }
}

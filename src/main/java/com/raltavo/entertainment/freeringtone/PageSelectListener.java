package com.raltavo.entertainment.freeringtone;

import androidx.viewpager.widget.ViewPager;

/** Swiping the wallpaper detail to another page: that wallpaper becomes the one shown. */
public class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    private final DetailWallpaperActivity activity;
    private final WallpaperPagerAdapter adapter;

    public PageSelectListener(DetailWallpaperActivity activity, WallpaperPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // Unlike the ringtone detail, every selection binds again, even of the same page. The
        // wallpaper is set before its details are bound.
        activity.wallpaper = adapter.get(position);
        activity.bindWallpaperDetails();
    }
}

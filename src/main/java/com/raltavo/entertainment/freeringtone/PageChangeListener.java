package com.raltavo.entertainment.freeringtone;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** Swiping the detail to another ringtone: it becomes the one shown, counted as a view, and plays. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final DetailActivity activity;

    public PageChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the first selection of the page already shown, so it is not counted or played
        // twice. Nothing happens before the pager has its adapter.
        if (activity.pagerAdapter == null || position == activity.pagerIndex) return;
        // Index and ringtone are set first, so the steps below act on the ringtone now shown.
        activity.pagerIndex = position;
        activity.ringtone = activity.pagerAdapter.get(position);
        ((TextView) activity.findViewById(R.id.name_detail)).setText(activity.ringtone.name());
        RingtoneRepository.increaseViewCount();
        activity.updateFavoriteIcon();
        activity.checkUnlock(false);
        activity.pagerAdapter.play(activity.ringtone);
    }
}

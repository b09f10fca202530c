package com.raltavo.entertainment.freeringtone;

import android.os.CountDownTimer;

/** Shortly after the detail opens, it plays the ringtone it shows. */
public class PlaybackCountdown extends CountDownTimer {
    private final DetailActivity activity;

    public PlaybackCountdown(DetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Skipped when the detail is closing or has no pager yet, so no sound starts after it is
        // left.
        if (!activity.isFinishing() && activity.pagerAdapter != null) activity.pagerAdapter.play(activity.ringtone);
    }
}

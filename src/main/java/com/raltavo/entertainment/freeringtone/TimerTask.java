package com.raltavo.entertainment.freeringtone;

import android.os.CountDownTimer;

/** After the main screen has been open a while, its content is loaded again. */
public class TimerTask extends CountDownTimer {
    private final MainActivity activity;

    public TimerTask(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Nothing happens per tick; only the end matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A closing screen is not reloaded.
        if (!activity.isFinishing()) activity.refreshContent();
    }
}

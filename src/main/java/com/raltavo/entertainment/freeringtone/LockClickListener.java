package com.raltavo.entertainment.freeringtone;

import android.view.View;

/** The lock over a ringtone: a click asks to unlock it. */
public class LockClickListener implements View.OnClickListener {
    private final DetailActivity activity;

    public LockClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same call the action buttons make for a locked ringtone.
        activity.checkUnlock(true);
    }
}

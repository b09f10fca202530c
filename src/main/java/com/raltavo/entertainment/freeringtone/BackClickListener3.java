package com.raltavo.entertainment.freeringtone;

import android.app.Activity;
import android.view.View;

/**
 * A back button: a click goes back from the screen.
 */
public class BackClickListener3 implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the screen's own back handling runs as it does for the
        // key.
        activity.onBackPressed();
    }
}

package com.raltavo.entertainment.freeringtone;

import android.view.View;

/** A tap on the full-screen picture shows or hides its buttons. */
public class FullImageClickListener implements View.OnClickListener {
    private final DetailWallpaperActivity activity;

    public FullImageClickListener(DetailWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the state, so two taps bring back what showed before.
        activity.setFullImageControls(!activity.fullImageControlsVisible);
    }
}

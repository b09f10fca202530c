package com.raltavo.entertainment.freeringtone;

import android.app.Activity;

/** The loading dots played backwards, from the last to the first, then the forward round again. */
public class ReverseAnimationListener extends LoadingAnimationListener {
    public ReverseAnimationListener(Activity activity, Object... steps) {
        // The steps are passed on unchanged, in the order given.
        super(activity, steps);
    }
}

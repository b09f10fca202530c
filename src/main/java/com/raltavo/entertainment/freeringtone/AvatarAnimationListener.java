package com.raltavo.entertainment.freeringtone;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/** The selected tab's background: visible while its animation runs and after it ends. */
public class AvatarAnimationListener implements Animation.AnimationListener {
    private final Activity activity;
    private final View view;

    public AvatarAnimationListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown from the first frame, so a view that was hidden appears as soon as the animation
        // starts.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A finishing screen is left as it is; otherwise the view stays shown after the animation
        // ends.
        if (!activity.isFinishing()) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

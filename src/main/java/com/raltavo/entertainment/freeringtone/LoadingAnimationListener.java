package com.raltavo.entertainment.freeringtone;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * The start screen's loading dots: when the animation it listens to ends, the next view starts its
 * animation, one after another, in the order given (view, animation, view, animation, ...). The
 * last pair's animation has its own listener, which begins the next round. Stops once the screen
 * is finishing.
 */
public class LoadingAnimationListener implements Animation.AnimationListener {
    private final Activity activity;
    private final Object[] steps;

    public LoadingAnimationListener(Activity activity, Object... steps) {
        this.activity = activity;
        this.steps = steps;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        play(0);
    }

    private void play(final int index) {
        // A view and its animation must both be at index; a lone last entry is skipped.
        if (activity.isFinishing() || index + 1 >= steps.length) return;
        View view = (View) steps[index];
        Animation next = (Animation) steps[index + 1];
        // Chains on only while a later pair exists; the last pair keeps its own listener.
        if (index + 3 < steps.length) {
            next.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation a) {}
                // Moves two steps on each time, e.g. index 0, then 2, then 4.
                @Override public void onAnimationEnd(Animation a) { play(index + 2); }
                @Override public void onAnimationRepeat(Animation a) {}
            });
        }
        // Shown first, so a dot that was hidden appears with its animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * When an animation ends, hides the given view and finishes the activity, so the screen closes
 * only after the exit animation completes.
 */
package com.tp.inappbilling.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class RevealAnimatorListener(val activity: IAPActivity, val view: View) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
        activity.finish()
    }
}

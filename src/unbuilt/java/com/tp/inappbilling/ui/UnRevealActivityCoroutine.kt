/*
 * Plays a 500 ms circular animation that shrinks a view around (x, y) from just beyond its size to
 * zero, then hides the view and finishes the activity.
 */
package com.tp.inappbilling.ui

import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.max

class UnRevealActivityCoroutine(
    private val view: View,
    private val x: Int,
    private val y: Int,
    private val activity: IAPActivity
) {
    fun start() {
        // Example: a 1080x1920 view starts at a radius of 1920 * 1.1 = 2112.
        val finalRadius = max(view.width, view.height) * 1.1
        ViewAnimationUtils.createCircularReveal(
            view,
            x,
            y,
            finalRadius.toFloat(),
            0f
        ).apply {
            val animatorListener = RevealAnimatorListener(activity, view)
            addListener(animatorListener)
            duration = 500
            start()
        }
    }
}

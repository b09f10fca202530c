package views

import android.view.View

/** The earlier app version's view helpers (its list and search screens). */

/** The view is shown (VISIBLE). */
val View.isDisplayed: Boolean
    get() = visibility == View.VISIBLE

/** Fades the view to [alpha]. */
fun View.animateAlpha(alpha: Float) {
    // No duration is set, so the animator's default applies.
    animate().alpha(alpha).start()
}

/** Stops the view's running animation and puts its alpha, offset and scale back to the defaults. */
fun View.reset() {
    // The running animation is cancelled first; otherwise it would keep overwriting the values
    // reset below.
    animate().cancel()
    clearAnimation()
    alpha = 1f
    translationX = 0f
    translationY = 0f
    scaleX = 1f
    scaleY = 1f
}

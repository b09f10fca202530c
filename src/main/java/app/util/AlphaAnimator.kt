/*
 * Suspending contract for fading a view to a target alpha.
 */
package app.util

import android.view.View

interface AlphaAnimator {
    suspend fun animateAlpha(view: View, targetAlpha: Float, durationMs: Long)
}

package app.config

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Extension function to set visibility to GONE if it's not already GONE.
 */
fun View.hideIfVisible(): View {
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
    return this
}

/**
 * Extension function to set visibility to INVISIBLE.
 */
fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Extension function to set visibility to VISIBLE if it's not already VISIBLE.
 */
fun View.showIfHidden(): View {
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
    return this
}

/**
 * Extension function to start a rocket launch animation on a View.
 */
fun View.startRocketLaunchAnimation(lifecycleOwner: LifecycleOwner, onAnimationEnd: () -> Unit) {
    // The coroutine is tied to the owner, so destroying it cancels the running phase.
    lifecycleOwner.lifecycleScope.launch {
        val dm = context.resources.displayMetrics
        val screenHeight = dm.heightPixels.toFloat()
        val density = dm.density
        try {
            // Initial position
            translationY = 0f

            // Compute return point based on screen density
            val returnPoint = 180f * density

            // 🚀 Phase 1: Move to the return point
            animate()
                .translationY(returnPoint)  // Finish at computed return point based on phone density
                .setDuration(1700)  // Total flight time
                .setInterpolator(DecelerateInterpolator())
                .awaitAnimation()

            // 🐢 Phase 2: Disappear off-screen
            animate()
                .translationY(-screenHeight * 1.2f)  // Moves up past the top edge, off-screen
                .setDuration(1300)  // Total exit time
                .setInterpolator(AccelerateInterpolator())
                .awaitAnimation()

            // ✅ Callback
            onAnimationEnd()

        } catch (e: Exception) {
            // Cancellation arrives here as an exception too, so the callback also runs when the
            // owner is destroyed.
            onAnimationEnd()  // Ensure callback is always called
            animate().cancel()  // Ensure animation is stopped
        }
    }
}

/**
 * Extension function for ViewPropertyAnimator to await animation completion with coroutines.
 */
private suspend fun ViewPropertyAnimator.awaitAnimation() {
    // Resumes only after the end action fires; cancelling the coroutine also cancels the animator.
    return suspendCancellableCoroutine { cont ->
        withEndAction { if (cont.isActive) cont.resume(Unit) }
        // Without this the view keeps animating after the coroutine is gone.
        cont.invokeOnCancellation { cancel() }
        start()
    }
}

/**
 * Extension function to set visibility to VISIBLE.
 */
fun View.makeVisible() {
    this.visibility = View.VISIBLE
}

/**
 * Extension function to set visibility based on a Boolean condition.
 */
fun View.setVisibleIf(condition: Boolean) {
    this.visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.pulseScale(scaleValue: Float, duration: Long) {
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, scaleValue)
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, scaleValue)
    val resetX = ObjectAnimator.ofFloat(this, "scaleX", scaleValue, 1f)
    val resetY = ObjectAnimator.ofFloat(this, "scaleY", scaleValue, 1f)
    val upSet = AnimatorSet().apply {
        playTogether(scaleX, scaleY)
        // Each half takes half the total, e.g. 400 ms gives 200 ms up and 200 ms back.
        this.duration = duration / 2
    }
    val downSet = AnimatorSet().apply {
        playTogether(resetX, resetY)
        this.duration = duration / 2
    }
    val pulseSet = AnimatorSet().apply {
        playSequentially(upSet, downSet)
        // The interpolator applies across the whole up-then-down sequence of child animations.
        interpolator = AccelerateDecelerateInterpolator()
    }
    pulseSet.start()
}

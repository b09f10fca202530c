package app.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.transition.TransitionManager

import com.raltavo.entertainment.freeringtone.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

fun ViewGroup.applyLayoutAnimation() {
    val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
    layoutAnimation = animation
}

fun View.animateScalePulse(
    container: ViewGroup,
    duration: Long = 500L
) {
    val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f)
    val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f)
    val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1f)
    val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1f)

    val upSet = AnimatorSet().apply {
        playTogether(scaleUpX, scaleUpY)
        setDuration(duration / 2)
    }

    val downSet = AnimatorSet().apply {
        playTogether(scaleDownX, scaleDownY)
        setDuration(duration / 2)
    }

    val fullSet = AnimatorSet().apply {
        // Each half gets duration / 2, so the default 500 ms gives 250 ms up to 1.5x and 250 ms
        // back to 1x.
        playSequentially(upSet, downSet)
        interpolator = AccelerateDecelerateInterpolator()
    }

    // Lets the container animate layout changes that happen while the pulse runs.
    TransitionManager.beginDelayedTransition(container)
    fullSet.start()
}

/**
 * Plays a sequence of texts on [target] with alternating appear and vanish animations.
 *
 * @param target The TextView to animate.
 * @param texts The list of CharSequence items to show sequentially.
 * @param fadeInMs The duration of the fade-in animation.
 * @param holdMs How long to keep the text fully visible before moving on.
 * @param fadeOutMs The duration of the fade-out animation.
 * @param gapMs A short pause between displays.
 * @param repeat If true, the sequence loops indefinitely until cancelled.
 * @param driver Performs the alpha animations.
 */
suspend fun playSequentialFadeText(
    target: TextView,
    texts: List<CharSequence>,
    fadeInMs: Long = 1000L,
    holdMs: Long = 600L,
    fadeOutMs: Long = 400L,
    gapMs: Long = 120L,
    repeat: Boolean = false,
    driver: AlphaAnimator = DefaultFadeDriver
) {
    // An empty list would make a repeating loop spin forever without suspending.
    require(texts.isNotEmpty()) { "texts must not be empty" }
    var finished = false
    try {
        do {
            texts.forEachIndexed { index, text ->
                val isLastUnique = index == texts.lastIndex && !repeat
                showWithFade(
                    target = target,
                    text = text,
                    fadeInMs = fadeInMs,
                    holdMs = holdMs,
                    fadeOutMs = fadeOutMs,
                    driver = driver,
                    hideAtEnd = !isLastUnique
                )
                // No gap after the final text, so the function returns as soon as that text is
                // fully shown.
                if (!isLastUnique && gapMs > 0L) {
                    delay(gapMs)
                }
            }
        } while (repeat)
        // Reached only when every pass completed normally; with repeat set the loop never exits,
        // so cancellation is the only way out and always takes the hiding path.
        finished = true
    } finally {
        // Hide the view only when playback stopped early (error or cancellation)
        if (!finished) {
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                target.alpha = 0f
                target.visibility = View.GONE
            }
        }
    }
}

suspend fun showWithFade(
    target: TextView,
    text: CharSequence,
    fadeInMs: Long,
    holdMs: Long,
    fadeOutMs: Long,
    driver: AlphaAnimator,
    hideAtEnd: Boolean
) {
    // Text, visibility and alpha are view state and must be set on the main thread; immediate
    // skips a redispatch when already there.
    withContext(Dispatchers.Main.immediate) {
        target.text = text
        target.visibility = View.VISIBLE
        target.alpha = 0f
    }
    driver.animateAlpha(target, targetAlpha = 1f, durationMs = fadeInMs)
    if (holdMs > 0) delay(holdMs)
    if (hideAtEnd) {
        driver.animateAlpha(target, targetAlpha = 0f, durationMs = fadeOutMs)
        withContext(Dispatchers.Main.immediate) {
            target.visibility = View.GONE
        }
    } else {
        // Forces full opacity in case the driver stopped short of 1.
        withContext(Dispatchers.Main.immediate) {
            target.alpha = 1f
            target.visibility = View.VISIBLE
        }
    }
}

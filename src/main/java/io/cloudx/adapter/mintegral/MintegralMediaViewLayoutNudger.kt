/*
 * Keeps calling requestLayout on the media view's children through its attach state callbacks,
 * using the injected schedule and cancel functions. start registers the nudger and, if the view is
 * already attached, begins the pulse chain at once. Each attach refills the pulse budget and
 * clears the video flag, detach pauses the chain, onVideoStarted ends it and stop ends it for
 * good. The flags and counter are shared between the pulse runnable and these callbacks.
 */
package io.cloudx.adapter.mintegral

import android.view.View
import android.view.ViewGroup

import io.cloudx.sdk.CloudXLogger

/**
 * While the media view is attached, periodically calls requestLayout on each of its direct children
 * until the video starts, the nudger is stopped, or the number of pulses runs out.
 */
internal class MintegralMediaViewLayoutNudger(
    private val mediaView: ViewGroup,
    private val logger: CloudXLogger,
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS,
    private val maxPulses: Int = DEFAULT_MAX_PULSES,
    private val schedule: (Runnable, Long) -> Unit = { runnable, delay ->
        mediaView.postDelayed(runnable, delay)
    },
    private val cancel: (Runnable) -> Unit = { runnable ->
        mediaView.removeCallbacks(runnable)
    },
) : View.OnAttachStateChangeListener {

    // Once true it never resets, so later attach events start no new pulses.
    private var stopped = false
    private var videoStarted = false
    private var pulsesLeft = 0

    private val pulse = object : Runnable {
        override fun run() {
            // Re-checks every condition, so a pulse that was already queued when state changed
            // does nothing.
            if (stopped || videoStarted || !mediaView.isAttachedToWindow || pulsesLeft <= 0) return
            pulsesLeft--

            for (i in 0 until mediaView.childCount) {
                mediaView.getChildAt(i)?.requestLayout()
            }

            // With the defaults, the first pulse runs at attach time and the 20th at 19 × 500 =
            // 9500 ms; then the warning is logged and no more pulses are scheduled.
            if (pulsesLeft > 0) {
                schedule(this, intervalMillis)
            } else {
                logger.w("Mintegral media view video did not start after $maxPulses layout requests")
            }
        }
    }

    fun onVideoStarted() {
        videoStarted = true
        cancel(pulse)
    }

    override fun onViewAttachedToWindow(v: View) {
        if (stopped) return
        videoStarted = false
        pulsesLeft = maxPulses
        // Cancelling first keeps a re-attach from leaving two pulse chains running.
        cancel(pulse)
        schedule(pulse, 0)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // pulsesLeft is kept, but the next attach refills it anyway.
        cancel(pulse)
    }

    fun start() {
        mediaView.addOnAttachStateChangeListener(this)
        // An already attached view gets no attach callback, so the start is triggered by hand.
        if (mediaView.isAttachedToWindow) {
            onViewAttachedToWindow(mediaView)
        }
    }

    // Permanent; there is no way to restart after this.
    fun stop() {
        stopped = true
        cancel(pulse)
        mediaView.removeOnAttachStateChangeListener(this)
    }

    private companion object {
        const val DEFAULT_INTERVAL_MILLIS = 500L
        const val DEFAULT_MAX_PULSES = 20
    }
}

/*
 * Runs a pausable countdown for banner refresh that only advances while the banner is visible (or
 * the visibility check is bypassed), auto-refresh is on, and no inline video is playing. A
 * collector launched at construction copies each visibility value into isVisible. Every input
 * change goes through updateTimerState, which recomputes that condition and resumes or pauses the
 * timer. awaitTimeout arms a new countdown and suspends until it elapses. destroy cancels the
 * collector's scope and the timer.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.CloudXDestroyable
import io.cloudx.sdk.internal.common.SuspendableTimer
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

// TODO: add concurrency protection (multithreading, access from asymmetrical scopes)
internal class AdViewSuspendableTimer(
    bannerContainerVisibility: StateFlow<Boolean>,
    isAutoRefreshEnabled: Boolean = true,
    private val suspendableTimer: SuspendableTimer = SuspendableTimer(),
    private val scope: CoroutineScope = ThreadUtils.createMainScope("AdViewSuspendableTimer"),
) : CloudXDestroyable {

    var bypassVisibilityCheck: Boolean = false
        set(value) {
            field = value
            updateTimerState()
        }

    private var isInlineVideoActive = false
    private var isVisible = false
    var isAutoRefreshEnabled: Boolean = isAutoRefreshEnabled
        private set

    init {
        scope.launch {
            bannerContainerVisibility.collect { isVisible ->
                this@AdViewSuspendableTimer.isVisible = isVisible
                updateTimerState()
            }
        }
    }

    private fun resumeOrPause(timer: SuspendableTimer, resume: Boolean) {
        if (resume) {
            timer.resume()
        } else {
            timer.pause()
        }
    }

    private fun updateTimerState() {
        // Example: hidden banner, bypass true, auto-refresh on, no video gives true, so the timer
        // runs; an active inline video alone forces a pause.
        val shouldResume = (isVisible || bypassVisibilityCheck) && isAutoRefreshEnabled && !isInlineVideoActive
        resumeOrPause(suspendableTimer, shouldResume)
    }

    suspend fun awaitTimeout(timeoutMillis: Long) {
        // Resetting in the paused state and then applying the current conditions means a hidden or
        // paused banner does not count down the new timeout.
        suspendableTimer.reset(timeoutMillis = timeoutMillis, startResumed = false)
        updateTimerState()
        suspendableTimer.awaitTimeout()
    }

    override fun destroy() {
        scope.cancel()
        suspendableTimer.destroy()
    }

    fun pause() {
        isAutoRefreshEnabled = false
        updateTimerState()
    }

    fun resume() {
        isAutoRefreshEnabled = true
        updateTimerState()
    }

    // Holds the timer while inline video plays; optionally resets the timeout when it stops.
    fun setInlineVideoActive(active: Boolean, resetMillis: Long? = null) {
        // A repeated call with an unchanged flag returns here, so resetMillis is ignored unless
        // the flag actually flips to false.
        if (isInlineVideoActive == active) return
        isInlineVideoActive = active
        if (!active && resetMillis != null) {
            suspendableTimer.reset(resetMillis, startResumed = false)
        }
        updateTimerState()
    }
}

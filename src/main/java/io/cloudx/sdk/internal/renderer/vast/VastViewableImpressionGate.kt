package io.cloudx.sdk.internal.renderer.vast

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Accumulates playback time observed while the creative is visible and emits once on
 * [qualified] when at least [dwell] of it has been seen.
 *
 * Only progress steps that advance by 1..[MAX_PROGRESS_STEP_MS] ms while visible are
 * counted; any visibility change restarts the measurement.
 */
class VastViewableImpressionGate(private val dwell: Duration = 2.seconds) {

    /**
     * Replay of one lets a collector that subscribes after qualification still receive the single
     * emission.
     */
    private val _qualified = MutableSharedFlow<Unit>(replay = 1)
    val qualified: SharedFlow<Unit> = _qualified.asSharedFlow()

    private var visible: Boolean = false
    private var lastPositionMs: Long? = null
    private var accumulatedMs: Long = 0L
    private var fired: Boolean = false

    fun onVisibilityChanged(visibleEnough: Boolean) {
        if (visibleEnough == visible) return
        visible = visibleEnough
        // Restart measuring on every visibility change.
        lastPositionMs = null
        accumulatedMs = 0L
    }

    fun onPlaybackProgress(position: Duration) {
        // Dropping the last position while hidden stops the gap before the next visible tick from
        // counting.
        if (fired || !visible) {
            lastPositionMs = null
            return
        }

        val nowMs = position.inWholeMilliseconds
        val previousMs = lastPositionMs
        lastPositionMs = nowMs
        // The first tick after a reset only sets a baseline.
        if (previousMs == null) return

        val delta = nowMs - previousMs
        // Seeks, rewinds, repeated positions and jumps over one second are ignored so they cannot
        // inflate the dwell.
        if (delta !in 1L..MAX_PROGRESS_STEP_MS) return

        accumulatedMs += delta
        if (accumulatedMs >= dwell.inWholeMilliseconds) {
            fire()
        }
    }

    /**
     * Terminal check when playback completes while visible: adds the remaining tail to
     * [mediaDuration] (counted only when it is 1..[MAX_PROGRESS_STEP_MS] ms, or
     * [MAX_PROGRESS_STEP_MS] when the duration is unknown) to the accumulated time without
     * storing it, and fires if that reaches the dwell, capped at the media duration.
     */
    fun onCompletedWhileVisible(mediaDuration: Duration) {
        if (fired || !visible) return

        // Without a position observed before completion there is nothing to measure.
        val previousMs = lastPositionMs ?: return

        // For example, a 5000 ms media with the last tick at 4300 ms adds 700 ms; a 1500 ms tail
        // adds nothing.
        val step = if (mediaDuration.isFinite()) {
            (mediaDuration.inWholeMilliseconds - previousMs)
                .takeIf { it in 1L..MAX_PROGRESS_STEP_MS } ?: 0L
        } else {
            MAX_PROGRESS_STEP_MS
        }
        // The dwell target never exceeds a known media duration.
        val target = if (mediaDuration.isFinite()) {
            // With a 1500 ms media and a 2 s dwell, 1500 ms of visible playback is enough.
            dwell.inWholeMilliseconds.coerceAtMost(mediaDuration.inWholeMilliseconds)
        } else {
            dwell.inWholeMilliseconds
        }
        if (accumulatedMs + step >= target) {
            fire()
        }
    }

    private fun fire() {
        // Guards against emitting twice if progress and completion both qualify.
        if (fired) return
        fired = true
        _qualified.tryEmit(Unit)
    }

    private companion object {
        /** Largest single progress step, in milliseconds, counted toward the dwell. */
        const val MAX_PROGRESS_STEP_MS = 1_000L
    }
}

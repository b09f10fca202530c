package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.internal.common.service.TimeProviderService

/** Tracks whether and when the renderer surface was last touched. */
internal class RendererTouchTracker(
    private val timeProvider: TimeProviderService = TimeProviderService(),
) {
    /**
     * Zero doubles as "never touched" for millisSinceLastTouch.
     */
    private var lastTouchAtMs: Long = 0L
    private var touched = false

    /**
     * Returns 0 until a touch is recorded, and again after reset.
     */
    fun lastTouchAtMs(): Long = lastTouchAtMs

    fun wasTouched(): Boolean = touched

    /** Milliseconds since the last recorded touch, or null when none was recorded. */
    fun millisSinceLastTouch(): Long? =
        if (lastTouchAtMs > 0L) {
            (timeProvider.uptimeMillis() - lastTouchAtMs).coerceAtLeast(0L)
        } else {
            // A touch recorded with nowMs of 0 or less also yields null here, even though
            // wasTouched is true.
            null
        }

    /**
     * Uses the same uptime clock as millisSinceLastTouch, so the two differences stay consistent.
     */
    fun recordTouch() = recordTouch(timeProvider.uptimeMillis())

    fun recordTouch(nowMs: Long) {
        touched = true
        lastTouchAtMs = nowMs
    }

    /**
     * Restores the untouched state, so millisSinceLastTouch returns null again.
     */
    fun reset() {
        touched = false
        lastTouchAtMs = 0L
    }
}

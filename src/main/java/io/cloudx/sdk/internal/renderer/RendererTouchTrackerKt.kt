/*
 * Wires a view's touch events into a touch tracker.
 */
@file:JvmName("RendererTouchTrackerKt")

package io.cloudx.sdk.internal.renderer

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

@SuppressLint("ClickableViewAccessibility")
internal fun View.installRendererTouchTracking(tracker: RendererTouchTracker) {
    setOnTouchListener { _, event ->
        tracker.recordTouch()
        // Every event is recorded; only ACTION_MOVE returns true, so taps still reach the view's
        // own handling.
        shouldConsumeRendererTouchAction(event.action)
    }
}

internal fun shouldConsumeRendererTouchAction(action: Int): Boolean =
    action == MotionEvent.ACTION_MOVE

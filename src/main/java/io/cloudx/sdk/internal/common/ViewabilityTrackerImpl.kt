package io.cloudx.sdk.internal.common

import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Samples [view]'s on-screen exposure on the main thread every [sampleIntervalMs] while [scope]
 * lives. The view is viewable while at least [viewablePercent] of it is on screen; staying
 * viewable for [impressionDwellMs] qualifies the impression, once.
 */
internal class ViewabilityTrackerImpl(
    private val view: View,
    scope: CoroutineScope,
    private val viewablePercent: Float = 50f,
    private val impressionDwellMs: Long = 1_000L,
    private val sampleIntervalMs: Long = 200L,
) : ViewabilityTracker {

    private val _isViewable = MutableStateFlow(false)
    override val isViewable: StateFlow<Boolean> = _isViewable.asStateFlow()

    /**
     * replay = 1 lets a collector that subscribes after qualification still get the event.
     */
    private val _qualifiedImpression = MutableSharedFlow<Unit>(replay = 1)
    override val qualifiedImpression: SharedFlow<Unit> = _qualifiedImpression.asSharedFlow()

    private val _exposure = MutableStateFlow(ViewExposure.None)
    override val exposure: StateFlow<ViewExposure> = _exposure.asStateFlow()

    private val job: Job = scope.launch(Dispatchers.Main) {
        var viewableSinceMs: Long? = null
        var impressionQualified = false
        // Counts sample intervals, not wall time. With the defaults, the sixth viewable sample in
        // a row (elapsed 0 to 1000) qualifies the impression.
        var elapsedMs = 0L
        while (isActive) {
            val current = measure()
            _exposure.value = current
            val viewable = current.exposedPercentage >= viewablePercent
            _isViewable.value = viewable
            if (!viewable) {
                // Any non-viewable sample restarts the dwell from zero.
                viewableSinceMs = null
            } else if (!impressionQualified) {
                val since = viewableSinceMs ?: elapsedMs.also { viewableSinceMs = it }
                if (elapsedMs - since >= impressionDwellMs) {
                    impressionQualified = true
                    _qualifiedImpression.emit(Unit)
                }
            }
            delay(sampleIntervalMs)
            elapsedMs += sampleIntervalMs
        }
    }

    private fun measure(): ViewExposure {
        val width = view.width
        val height = view.height
        // A detached, hidden or zero-sized view counts as not exposed, which also avoids dividing
        // by zero below.
        if (!view.isAttachedToWindow || !view.isShown || width <= 0 || height <= 0) return ViewExposure.None
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) return ViewExposure.None
        // When no rotation is returned, the view is reported as not exposed.
        val rotation = ViewScreenGeometry.totalAxisAlignedRotationOf(view) ?: return ViewExposure.None
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val footprint = ViewScreenGeometry.screenFootprintOf(location, width, height, rotation)
        val local = ViewScreenGeometry.mapVisibleRectToLocal(visible, footprint, rotation, width, height)
            ?: return ViewExposure.None
        // Computed in float to avoid integer overflow. A 100×200 view with a 100×100 visible part
        // gives 50%.
        val percentage = local.width.toFloat() * local.height * 100f / (width.toFloat() * height)
        return ViewExposure(exposedPercentage = percentage, visibleRectangle = local)
    }

    override fun destroy() {
        job.cancel()
        // Resets the state so readers do not keep the last sampled exposure after destroy().
        _isViewable.value = false
        _exposure.value = ViewExposure.None
    }
}

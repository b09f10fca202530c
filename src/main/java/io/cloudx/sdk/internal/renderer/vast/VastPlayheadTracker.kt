package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration

/**
 * Fires the playhead-driven VAST tracking events — `firstQuartile` / `midpoint` /
 * `thirdQuartile` at 25/50/75% of the content duration — exactly once each, as playhead
 * updates arrive. The playhead never moves backward across updates.
 */
class VastPlayheadTracker(private val onQuartile: (VastTrackingEvent) -> Unit) {

    /** Last observed playhead (monotonic across the session). */
    var position: Duration = Duration.ZERO
        private set

    /** Index of the next quartile not yet fired. */
    private var nextQuartileIndex: Int = 0

    /**
     * Feed a playhead [position] and the current media [duration] (zero when unknown). Fires every
     * quartile crossed that hasn't fired yet, in order; emits nothing when duration is unknown.
     */
    fun onTimeUpdate(position: Duration, duration: Duration) {
        if (position.isPositive()) {
            // Zero or negative positions are not stored, and a smaller position never lowers the
            // stored one.
            this.position = maxOf(this.position, position)
        }
        if (!duration.isPositive()) return
        // Uses the raw position, not the stored maximum; for example, 8 s of 30 s gives 0.27,
        // which fires FIRST_QUARTILE only.
        val progress = position / duration
        // A jump past several thresholds fires each skipped quartile in order within one update.
        while (nextQuartileIndex < QUARTILES.size &&
            progress >= QUARTILES[nextQuartileIndex].threshold
        ) {
            onQuartile(QUARTILES[nextQuartileIndex].event)
            nextQuartileIndex += 1
        }
    }

    private data class Quartile(val threshold: Double, val event: VastTrackingEvent)

    private companion object {
        val QUARTILES = listOf(
            Quartile(0.25, VastTrackingEvent.FIRST_QUARTILE),
            Quartile(0.50, VastTrackingEvent.MIDPOINT),
            Quartile(0.75, VastTrackingEvent.THIRD_QUARTILE),
        )
    }
}

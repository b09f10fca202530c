/*
 * Forwards each TelemetryMetric to a MetricsTelemetryTracker through a plain function value, so
 * the caller can record metrics without holding the tracker type.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric

internal class CachedBidReuseTrack(
    private val receiver: MetricsTelemetryTracker,
) : (TelemetryMetric) -> Unit {
    override fun invoke(metric: TelemetryMetric) {
        receiver.track(metric)
    }
}

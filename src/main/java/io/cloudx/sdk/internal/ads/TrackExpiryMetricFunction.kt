/*
 * Adapts a metrics telemetry tracker's track method into a function value taking a telemetry
 * metric, so it can be passed around.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric

private fun trackExpiryMetricFunction(tracker: MetricsTelemetryTracker): (TelemetryMetric) -> Unit =
    tracker::track

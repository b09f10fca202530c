/*
 * Turns a metrics telemetry tracker into a plain function value that forwards each metric to its
 * track method.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric

private fun trackExpiryFunction(tracker: MetricsTelemetryTracker): (TelemetryMetric) -> Unit =
    tracker::track

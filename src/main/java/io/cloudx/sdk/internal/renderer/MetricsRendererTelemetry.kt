/*
 * Turns renderer telemetry calls into RendererError metrics and hands them to the metrics tracker.
 * Each metric carries the renderer context fixed at construction. Calls with a blank metric name
 * are dropped.
 */
package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.RendererTelemetryContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric

internal class MetricsRendererTelemetry(
    private val tracker: MetricsTelemetryTracker,
    private val rendererContext: RendererTelemetryContext,
) : RendererTelemetry {

    override fun track(
        metricName: String,
        reason: String?,
        errorDomain: String?,
        errorCode: Int?,
        value: Long?,
    ) {
        // Blank covers both empty and whitespace-only names, so a call like track(" ") records
        // nothing.
        if (metricName.isBlank()) {
            return
        }
        tracker.track(
            TelemetryMetric.RendererError(
                rendererContext = rendererContext,
                metricName = metricName,
                reason = reason,
                errorDomain = errorDomain,
                errorCode = errorCode,
                value = value,
            ),
        )
    }
}

/*
 * Immutable telemetry metrics settings; defaults are a 60-second send interval, queue size 300,
 * sample rate 1.0 and no per-metric entries.
 */
package io.cloudx.sdk.internal.telemetry

internal data class TelemetryMetricsConfig(
    val sendIntervalSeconds: Long = 60,
    val maxQueueSize: Int = 300,
    val sampleRate: Double = 1.0,
    val metrics: Map<String, TelemetryMetricConfig> = emptyMap()
)

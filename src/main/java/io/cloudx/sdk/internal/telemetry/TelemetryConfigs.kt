package io.cloudx.sdk.internal.telemetry

/** Per-metric settings of the metrics config. */
internal data class TelemetryMetricConfig(val sampleRate: Double = 1.0)

/** Event telemetry delivery: retries, the pending store's size, and once-per-auction events. */
internal data class TelemetryEventsConfig(
    val maxRetries: Int = 3,
    val retryBaseDelaySeconds: Double = 1.0,
    val maxPendingStoreSizeBytes: Long = 5_242_880L,
    val oncePerAuctionEvents: Set<String> = emptySet(),
)

/** Remote log batching: the buffer size and how often it is flushed. */
internal data class TelemetryLogsConfig(
    val maxBufferSize: Int = 300,
    val flushIntervalSeconds: Long = 10L,
)

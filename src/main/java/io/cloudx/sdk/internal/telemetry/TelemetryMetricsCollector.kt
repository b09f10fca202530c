package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Metrics collector that forwards metrics to an attached [MetricsTelemetryTracker].
 * Metrics reported while no tracker is attached are buffered and handed over
 * once a tracker gets attached.
 *
 * This singleton makes metrics tracking globally accessible.
 *
 * ## Usage
 * ```
 * // Attach tracker when initializing SDK components
 * TelemetryMetricsCollector.instance.attachTracker(metricsTracker)
 *
 * // Report metric from anywhere
 * TelemetryMetricsCollector.instance.track(signalLatency)
 *
 * // Detach and clear pending metrics when components are removed
 * TelemetryMetricsCollector.instance.detachTracker()
 * ```
 *
 * ## Lifecycle
 * 1. Metrics tracked before a tracker is attached are buffered, up to [maxPendingMetrics]
 * 2. Components call `attachTracker()`
 * 3. Pending metrics are passed to the tracker immediately
 * 4. New metrics are tracked directly
 * 5. `detachTracker()` drops the tracker and, by default, clears pending metrics
 *
 * @param scope CoroutineScope for processing tasks
 * @param maxPendingMetrics Maximum number of pending metrics to buffer
 * @param liveFields Supplies the live telemetry fields recorded with each metric
 */
internal class TelemetryMetricsCollector(
    private val scope: CoroutineScope = ThreadUtils.createMainScope("TelemetryMetricsCollector"),
    private val maxPendingMetrics: Int = MAX_PENDING_METRICS,
    private val liveFields: () -> LiveTelemetryFields = LiveTelemetryFields::read
) {

    companion object {
        private const val MAX_PENDING_METRICS = 100

        /**
         * Lazily created on first access, using the default main scope and a limit of 100.
         */
        val instance: TelemetryMetricsCollector by lazy {
            TelemetryMetricsCollector()
        }
    }

    private var tracker: MetricsTelemetryTracker? = null
    private val pendingMetrics = mutableListOf<Pair<TelemetryMetric, LiveTelemetryFields>>()
    private val logger: CloudXLogger = CXLogger.forComponent("TelemetryMetricsCollector")

    fun attachTracker(metricsTelemetryTracker: MetricsTelemetryTracker) {
        // Pending metrics are replayed before the tracker is set, so metrics launched later on the
        // same scope reach it after the buffered ones and keep their order.
        scope.launch {
            pendingMetrics.forEach { (metric, live) ->
                metricsTelemetryTracker.track(metric, live)
            }

            pendingMetrics.clear()
            tracker = metricsTelemetryTracker
        }
    }

    fun detachTracker(clearPending: Boolean = true) {
        scope.launch {
            tracker = null
            if (clearPending) {
                pendingMetrics.clear()
            }
        }
    }

    /**
     * Stops the given tracker, detaches it if it is the attached one and calls
     * [MetricsTelemetryTracker.flushInBackground] on it.
     */
    fun retireTracker(metricsTelemetryTracker: MetricsTelemetryTracker) {
        // The tracker is stopped at once on the calling thread. Only the detach and flush wait for
        // the scope.
        metricsTelemetryTracker.stop()
        scope.launch {
            // A tracker that has already been replaced is not detached. It is only flushed.
            if (tracker == metricsTelemetryTracker) {
                tracker = null
            }
            metricsTelemetryTracker.flushInBackground()
        }
    }

    fun track(metric: TelemetryMetric) {
        // Live fields are read on the calling thread when the metric is reported, not when the
        // coroutine runs, so buffered metrics keep the values from their report time.
        val live = liveFields()
        // Every read and write of tracker and pendingMetrics happens inside coroutines on this
        // scope. That keeps them serialized, assuming the default main scope runs on one thread.
        scope.launch {
            tracker?.let {
                it.track(metric, live)
            } ?: run {
                // Buffer metric until tracker is attached
                if (pendingMetrics.size < maxPendingMetrics) {
                    pendingMetrics.add(metric to live)
                } else {
                    logger.w("Metrics queue full, dropping metric: ${metric.name}")
                }
            }
        }
    }
}

package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Batches SDK metrics and sends them every [TelemetryMetricsConfig.sendIntervalSeconds] through
 * [send]. Each metric is kept with the sample rate of its name (the config's default rate when the
 * name has none) and queued with the live fields read when it was reported; when the queue holds
 * [TelemetryMetricsConfig.maxQueueSize] entries the oldest one is dropped. A failed send puts the
 * batch back in front of the queue (still bounded). After [stop] nothing new is queued and the
 * periodic send ends; [flushInBackground] still sends what is queued.
 */
internal class MetricsTelemetryTracker(
    private val config: TelemetryMetricsConfig = TelemetryMetricsConfig(),
    private val send: suspend (JSONObject) -> CXResult<Unit>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val random: () -> Double = Math::random,
) {
    private val logger = CXLogger.forComponent("MetricsTelemetryTracker")
    private val queue = ArrayDeque<JSONObject>()

    @Volatile
    private var stopped = false
    private var sendJob: Job? = null

    fun track(metric: TelemetryMetric) = track(metric, LiveTelemetryFields.read())

    fun track(metric: TelemetryMetric, live: LiveTelemetryFields) {
        if (stopped) return
        val rate = config.metrics[metric.name]?.sampleRate ?: config.sampleRate
        if (rate <= 0.0 || (rate < 1.0 && random() >= rate)) return
        val entry = JSONObject()
            .put("name", metric.name)
            .put("timestamp", metric.timestamp)
            .put("payload", metric.toJson())
        live.putInto(entry)
        synchronized(queue) {
            if (queue.size >= config.maxQueueSize) queue.removeFirst()
            queue.addLast(entry)
        }
    }

    /** Starts the periodic send (once). */
    fun start() {
        if (stopped || sendJob != null) return
        sendJob = scope.launch {
            while (isActive) {
                delay(config.sendIntervalSeconds * 1000)
                flush()
            }
        }
    }

    fun stop() {
        stopped = true
        sendJob?.cancel()
        sendJob = null
    }

    fun flushInBackground() {
        scope.launch { flush() }
    }

    /** Sends everything queued as one batch; returns false when there was nothing or it failed. */
    suspend fun flush(): Boolean {
        val batch = synchronized(queue) {
            if (queue.isEmpty()) return false
            queue.toList().also { queue.clear() }
        }
        val body = JSONObject().put("metrics", JSONArray(batch))
        return when (val result = send(body)) {
            is CXResult.Success -> true
            is CXResult.Failure -> {
                logger.w("Metrics send failed, keeping ${batch.size} metrics: ${result.error.message}")
                synchronized(queue) {
                    val room = config.maxQueueSize - queue.size
                    batch.takeLast(room.coerceAtLeast(0)).asReversed().forEach { queue.addFirst(it) }
                }
                false
            }
        }
    }
}

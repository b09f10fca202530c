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
 * periodic send ends; [flushInBackground] still sends what is queued. Batches go to the endpoint
 * set by [updateEndpoint]; until there is one they stay queued.
 */
internal class MetricsTelemetryTracker(
    @Volatile private var config: TelemetryMetricsConfig = TelemetryMetricsConfig(),
    private val send: suspend (url: String, body: JSONObject) -> CXResult<Unit>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val random: () -> Double = Math::random,
) {
    private val logger = CXLogger.forComponent("MetricsTelemetryTracker")
    private val queue = ArrayDeque<JSONObject>()

    @Volatile
    private var stopped = false

    // Where batches go (from the config's metrics endpoint); nothing is sent while it is null.
    @Volatile
    private var endpointUrl: String? = null

    // The current config's payload, sent with metrics whose own auction carries none.
    @Volatile
    private var configPayload: String? = null
    private var sendJob: Job? = null

    fun track(metric: TelemetryMetric) = track(metric, LiveTelemetryFields.read())

    fun track(metric: TelemetryMetric, live: LiveTelemetryFields) {
        if (stopped) return
        // A per-name rate overrides the default. With rate 0.25 a metric is kept when random() <
        // 0.25, about one in four.
        val rate = config.metrics[metric.name]?.sampleRate ?: config.sampleRate
        // A rate of 1 or more always keeps the metric and 0 or less always drops it; random() is
        // drawn only in between.
        if (rate <= 0.0 || (rate < 1.0 && random() >= rate)) return
        val entry = JSONObject()
            .put("name", metric.name)
            .put("timestamp", metric.timestamp)
            .put("payload", metric.toJson())
        (metric.originConfigPayload() ?: configPayload)?.let { entry.put("configTelemetryPayload", it) }
        live.putInto(entry)
        synchronized(queue) {
            // When full, the oldest entry goes first; the queue never exceeds maxQueueSize.
            if (queue.size >= config.maxQueueSize) queue.removeFirst()
            queue.addLast(entry)
        }
    }

    /** Starts the periodic send (once). */
    fun start() {
        if (stopped || sendJob != null) return
        sendJob = scope.launch {
            while (isActive) {
                // The interval is read on each pass, so updateConfig takes effect at the next
                // wait. The first send comes after one full interval.
                delay(config.sendIntervalSeconds * 1000)
                flush()
            }
        }
    }

    fun stop() {
        // The queue is kept, so flushInBackground can still send it.
        stopped = true
        sendJob?.cancel()
        sendJob = null
    }

    fun updatePayload(configPayload: String) {
        this.configPayload = configPayload
    }

    fun updateConfig(config: TelemetryMetricsConfig) {
        this.config = config
    }

    fun updateEndpoint(endpointUrl: String?) {
        this.endpointUrl = endpointUrl
    }

    fun flushInBackground() {
        scope.launch { flush() }
    }

    /** Sends everything queued as one batch; returns false when there was nothing or it failed. */
    suspend fun flush(): Boolean {
        // With no endpoint the queue is left untouched.
        val url = endpointUrl ?: return false
        val batch = synchronized(queue) {
            if (queue.isEmpty()) return false
            // Snapshot and clear under the lock, so metrics tracked during the send queue behind
            // the batch.
            queue.toList().also { queue.clear() }
        }
        val body = JSONObject().put("metrics", JSONArray(batch))
        return when (val result = send(url, body)) {
            is CXResult.Success -> true
            is CXResult.Failure -> {
                logger.w("Metrics send failed, keeping ${batch.size} metrics: ${result.error.message}")
                synchronized(queue) {
                    val room = config.maxQueueSize - queue.size
                    // Only the newest of the batch that still fit go back, in their original
                    // order, ahead of entries queued meanwhile. Example: maxQueueSize 5, 3 queued
                    // meanwhile and a failed batch of 4 give room 2, so the batch's last two
                    // return and its first two are lost.
                    batch.takeLast(room.coerceAtLeast(0)).asReversed().forEach { queue.addFirst(it) }
                }
                false
            }
        }
    }
}

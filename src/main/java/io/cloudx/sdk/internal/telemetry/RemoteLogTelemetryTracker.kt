package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.time.TrustedClock
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.randomUUID
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Collects SDK log entries and periodically sends them to the logs endpoint.
 */
internal class RemoteLogTelemetryTracker(
    private val sdkBlockProvider: SDKBlockProvider,
    @Volatile private var configPayload: String,
    private val endpointUrl: String,
    private val api: RemoteLogTelemetryApi,
    private val config: TelemetryLogsConfig = TelemetryLogsConfig(),
    private val trustedClock: TrustedClock,
    private val scope: CoroutineScope = ThreadUtils.createIOScope("RemoteLogTelemetryTracker"),
) {
    private val logger: CloudXLogger = CXLogger.forComponent("RemoteLogTelemetryTracker")

    /**
     * Pending log entries in arrival order; every read and write happens under synchronized(this),
     * because trackLogEntry callers and the flush coroutine use it at the same time.
     */
    private val queue = ArrayDeque<JSONObject>()

    @Volatile
    private var sendJob: Job? = null

    fun start() {
        // A call while a loop is running does nothing; once stop() clears the job, start() can
        // launch a new loop.
        if (sendJob != null) return
        logger.d("Starting remote log tracker (interval=${config.flushIntervalSeconds}s, maxQueue=${config.maxBufferSize})")
        sendJob = scope.launch {
            while (isActive) {
                // The wait comes before each flush, so the first send happens one full interval
                // after start, e.g. 30 s later when flushIntervalSeconds is 30.
                delay(config.flushIntervalSeconds.toDuration(DurationUnit.SECONDS))
                flush()
            }
        }
    }

    fun stop() {
        sendJob?.cancel()
        sendJob = null
        // After the loop is cancelled, one last flush runs in the same scope so entries buffered
        // since the previous interval are still sent.
        scope.launch { flush() }
    }

    fun trackLogEntry(
        level: String,
        message: String,
        timestamp: Long,
        throwable: String? = null
    ) {
        val entry = JSONObject().apply {
            // Each entry gets its own random id, the caller's timestamp and the trusted clock's
            // current time.
            put("header", newTelemetryHeader(randomUUID(), timestamp, trustedClock.now()))
            put("level", level)
            put("message", message)
            if (throwable != null) {
                put("throwable", throwable)
            }
        }

        synchronized(this) {
            // Drop the oldest entry once the buffer is full
            if (queue.size >= config.maxBufferSize.coerceAtLeast(1)) {
                // coerceAtLeast(1) keeps at least one slot even when maxBufferSize is 0 or less;
                // with maxBufferSize 3 and three entries queued, the next call removes the oldest
                // before appending.
                queue.removeFirst()
            }
            queue.addLast(entry)
        }
    }

    fun updatePayload(configPayload: String) {
        this.configPayload = configPayload
    }

    internal suspend fun flush() {
        // The queue is copied and cleared under the lock, so entries added during the network call
        // go into the next batch; an empty queue returns before any request is built.
        val logsToSend = synchronized(this) {
            if (queue.isEmpty()) return
            val copy = queue.toList()
            queue.clear()
            copy
        }

        val payload = JSONObject().apply {
            put("sdk", sdkBlockProvider.create().toJson())
            // Uses the latest value set by updatePayload; an empty value leaves the key out.
            if (configPayload.isNotEmpty()) {
                put("configTelemetryPayload", configPayload)
            }
            put(
                "logs",
                JSONArray().apply {
                    logsToSend.forEach { put(it) }
                }
            )
        }

        logger.d("Flushing ${logsToSend.size} remote log entries")

        // Either result is only logged; the drained entries are not put back in the queue.
        when (val result = api.post(endpointUrl, payload)) {
            is CXResult.Success -> {
                logger.d("Successfully sent ${logsToSend.size} log entries")
            }

            is CXResult.Failure -> {
                logger.w("Remote log send failed: ${result.error.formattedMessage}")
            }
        }
    }
}

package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Wires integration-owned telemetry bridges into the core SDK when present on the classpath,
 * without the core depending on them.
 *
 * Each bridge is attached reflectively via its
 * `boolean attach(String secret, Function2<String, String, Unit> sink)` entry point, guarded by
 * the [SECRET] constant below.
 */
internal object IntegrationTelemetryResolver {

    private val logger = CXLogger.forComponent("IntegrationTelemetryResolver")

    /** A discovery candidate: the bridge class to load and the telemetry source it reports as. */
    data class Candidate(val className: String, val source: String)

    val DEFAULT_CANDIDATES: List<Candidate> = listOf(
        Candidate(
            className = "io.cloudx.integration.gam.internal.GamTelemetryBridge",
            source = "integration-gam-prebid",
        ),
    )

    /**
     * Loads each candidate bridge present on the classpath and attaches a telemetry drain to it
     * via the `attach(secret, sink) -> Boolean` entry point; no-op when no candidate loads.
     *
     * A bridge whose `attach` returns `false`, or throws, is treated as having declined: its
     * buffered events are discarded and discovery moves on to the next candidate.
     */
    fun resolveAndAttach(
        tracker: EventTelemetryTracker,
        candidates: List<Candidate> = DEFAULT_CANDIDATES,
    ) {
        for (candidate in candidates) {
            // Candidates that are not on the classpath come back null and are skipped.
            val bridge = AdapterObjectLoader.load(candidate.className, logger) ?: continue
            // Events delivered before attach completes are buffered by the gate and replayed
            // in FIFO order once the attach is accepted.
            val gate = DrainGate(candidate.source, tracker)
            // The bridge only sees this lambda, so it is bound to one gate and one source.
            val drain: (String, String) -> Unit = { event, payloadJson -> gate.drain(event, payloadJson) }
            val carriesSecret = try {
                bridge.javaClass
                    .getMethod(
                        "attach", String::class.java,
                        kotlin.jvm.functions.Function2::class.java,
                    )
                    .invoke(bridge, SECRET, drain) as? Boolean == true
            } catch (ce: CancellationException) {
                // Rethrown so a cancelled caller is not counted as a declined attach and does not
                // get logged as a bridge failure.
                throw ce
            } catch (t: Throwable) {
                // A throwing bridge counts as a declined attach; the remaining candidates are still tried.
                logger.e("Bridge attach failed for ${candidate.className}", t)
                // Counts as declined, so the gate is discarded below and the loop moves on to the
                // next candidate.
                false
            }
            // An attach result that is not a Boolean, including null, reads as false here and is
            // handled like a decline.
            if (carriesSecret) {
                gate.enableAndReplay()
                logger.i("Attached integration telemetry bridge: ${candidate.className}")
            } else {
                gate.discard()
                logger.d("Integration telemetry bridge declined attach: ${candidate.className}")
            }
        }
    }

    /**
     * FIFO pre-attach buffer for one bridge attach. Once full, further events are dropped until
     * the backlog is replayed.
     *
     * The tracker is held weakly: if it has been collected (SDK re-initialized or deinitialized),
     * events are dropped with a one-time warning.
     */
    private class DrainGate(private val source: String, tracker: EventTelemetryTracker) {

        /**
         * The reference is weak so a bridge that keeps the sink does not keep an old tracker
         * alive.
         */
        private val trackerRef = WeakReference(tracker)
        private val lock = Any()

        @Volatile private var enabled = false
        // non-null while buffering; null once replayed or discarded.
        private var pending: ArrayDeque<Pair<String, String>>? = ArrayDeque()

        private var warnedOnOverflow = false
        private var warnedOnCollectedTracker = false

        private fun emit(event: String, payloadJson: String) {
            val t = trackerRef.get()
            if (t != null) {
                t.trackIntegrationEvent(source, event, payloadJson)
                return
            }
            // Tracker garbage-collected: warn once, otherwise drop.
            val shouldWarn = synchronized(lock) {
                // The check and the flag update happen together under the lock, so the warning is
                // logged once even when several threads drain at the same moment.
                if (warnedOnCollectedTracker) false else { warnedOnCollectedTracker = true; true }
            }
            if (shouldWarn) {
                logger.w(
                    "Dropping integration telemetry from $source: the drain outlived the tracker it was " +
                        "attached to (SDK re-initialized or deinitialized)"
                )
            }
        }

        /** Attach declined: drop the backlog; later drains are ignored. */
        fun discard() {
            synchronized(lock) { pending = null }
        }

        /** Pre-attach events are buffered in FIFO order; post-attach events go straight through. */
        fun drain(event: String, payloadJson: String) {
            // This fast path skips the lock once replay has finished. The flag is volatile, so a
            // write made under the lock is seen here.
            if (enabled) {
                emit(event, payloadJson)
                return
            }
            val emitNow: Boolean = synchronized(lock) {
                // Re-check under the lock: a null buffer means the backlog was either replayed
                // (enabled, emit directly) or discarded (not enabled, drop).
                val buffer = pending ?: return@synchronized enabled
                when {
                    // The backlog stops at 64 events; every event past that is dropped until the
                    // replay empties the buffer.
                    buffer.size >= MAX_BUFFERED -> {
                        if (!warnedOnOverflow) {
                            warnedOnOverflow = true
                            logger.w(
                                "Buffer full at $MAX_BUFFERED pre-attach events from $source; " +
                                    "dropping further events until the backlog replay completes"
                            )
                        }
                    }
                    else -> buffer.addLast(event to payloadJson)
                }
                false
            }
            if (emitNow) emit(event, payloadJson)
        }

        fun enableAndReplay() {
            // Take one event at a time under the lock and emit it outside the lock.
            while (true) {
                val next: Pair<String, String> = synchronized(lock) {
                    // A null buffer means the gate was already replayed or discarded, so there is
                    // nothing left to do.
                    val buffer = pending ?: return
                    if (buffer.isEmpty()) {
                        pending = null
                        // The flag is set under the lock only once the buffer is empty. A drain
                        // racing with replay either sees enabled or appends before this check, so
                        // nothing is left behind or sent out of order.
                        enabled = true
                        return
                    }
                    buffer.removeFirst()
                }
                // Emitting outside the lock keeps the tracker call from blocking drains. Events
                // that arrive meanwhile are appended and picked up by a later pass.
                emit(next.first, next.second)
            }
        }

        private companion object {
            const val MAX_BUFFERED = 64
        }
    }

    /**
     * Fixed secret for the attach contract. A local-integrity gate, not a security boundary.
     */
    private const val SECRET: String = "cx-integration-bridge-v1"
}

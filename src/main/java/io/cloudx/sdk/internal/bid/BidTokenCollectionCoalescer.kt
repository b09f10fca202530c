package io.cloudx.sdk.internal.bid

import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Coalesces background bid-token collections per logical key, which is derived from [bidTokenScope].
 * Auction collections claim a running background collection for their key or start their own.
 */
internal class BidTokenCollectionCoalescer(
    /**
     * Collects bid tokens for a single network + ad unit/format.
     */
    private val collectOne: suspend (
        network: AdNetwork,
        cloudXAdFormat: CloudXAdFormat,
        adUnitId: String,
    ) -> CXResult<Bundle>,
    private val scope: CoroutineScope,
    /**
     * Receives a successful, non-empty background batch that no auction has claimed.
     */
    private val onCollected: (
        network: AdNetwork,
        adUnitId: String,
        cloudXAdFormat: CloudXAdFormat,
        bidTokens: Bundle,
    ) -> Unit = { _, _, _, _ -> },
    private val launchParallelism: Int = 4,
) {

    private val logger = CXLogger.forComponent("BidTokenCollectionCoalescer")

    /** canonical key to coalesced in-flight collection; entries are removed on completion. */
    private val inFlight = ConcurrentHashMap<Key, InFlight>()

    /** Caps the number of bounded collections running at once. */
    private val launchPermits = Semaphore(launchParallelism)

    /**
     * Collects bid tokens for [network]/[cloudXAdFormat], reusing an in-flight collection for the same canonical
     * key when one exists. A reused key keeps its original ad unit for the actual [collectOne] invocation.
     */
    suspend fun collect(
        network: AdNetwork,
        cloudXAdFormat: CloudXAdFormat,
        adUnitId: String,
        timeoutMs: Long,
    ): CXResult<Bundle> {
        // Non-null only when a background collection was claimed; awaitBounded uses it to hand the
        // claim back on timeout.
        var flight: InFlight? = null
        val deferred = synchronized(inFlightLock) {
            // An auction claims under the same lock that unlists finished entries, so a claim can
            // never land on an entry whose result has already been judged unclaimed.
            flight = claimLocked(network, cloudXAdFormat, adUnitId)
            flight?.deferred ?: startLocked(
                network,
                cloudXAdFormat,
                adUnitId,
                Origin.AUCTION,
                bounded = false,
                timeoutMs = timeoutMs,
            )
        }
        return awaitBounded(network, deferred, timeoutMs, flight)
    }

    /**
     * Fire-and-forget background collection. Joins a running collection for the same key or starts a new one.
     * Actual [collectOne] work is not run under the short registry lock.
     */
    fun launch(
        network: AdNetwork,
        adFormat: CloudXAdFormat,
        adUnitId: String,
        origin: LaunchOrigin,
        bounded: Boolean = true,
    ) {
        // Background collections are listed in inFlight, so concurrent launches and later auctions
        // for the same key can share one collectOne.
        start(
            network = network,
            adFormat = adFormat,
            adUnitId = adUnitId,
            origin = Origin.BACKGROUND,
            bounded = bounded,
            // No timeout for background collections.
            timeoutMs = null
        )
    }

    /**
     * Claims and unlists the in-flight collection for the key, if any, so that it does not store its own result.
     */
    private fun claimLocked(network: AdNetwork, adFormat: CloudXAdFormat, adUnitId: String): InFlight? {
        val key = keyFor(network, adFormat, adUnitId)
        val current = inFlight[key] ?: return null
        current.claimed = true
        // remove(key, current) only drops this exact entry, so a newer entry under the same key is
        // left alone.
        inFlight.remove(key, current)
        logger.i("Claiming in-flight bid token collection for $network/$adFormat/$adUnitId")
        return current
    }

    private fun start(
        network: AdNetwork,
        adFormat: CloudXAdFormat,
        adUnitId: String,
        origin: Origin,
        bounded: Boolean,
        timeoutMs: Long?,
    ): Deferred<CXResult<Bundle>> = synchronized(inFlightLock) {
        startLocked(
            network = network,
            adFormat = adFormat,
            adUnitId = adUnitId,
            origin = origin,
            bounded = bounded,
            timeoutMs = timeoutMs,
        )
    }

    private fun startLocked(
        network: AdNetwork,
        adFormat: CloudXAdFormat,
        adUnitId: String,
        origin: Origin,
        bounded: Boolean,
        timeoutMs: Long?,
    ): Deferred<CXResult<Bundle>> {
        val key = keyFor(network, adFormat, adUnitId)
        val fresh = CompletableDeferred<CXResult<Bundle>>()
        // AUCTION entries are never put into inFlight, so later callers cannot join them and
        // claimed stays false for them.
        val entry = InFlight(origin = origin, deferred = fresh)
        // Only background collections are listed and coalesced.
        val listed = origin == Origin.BACKGROUND
        if (listed) {
            // putIfAbsent under the lock means two background launches for one key run a single
            // collectOne; the loser returns the winner's deferred and launches nothing.
            val winner = inFlight.putIfAbsent(key, entry)
            if (winner != null) {
                logger.i("Joining in-flight bid token collection for $network/$adFormat/$adUnitId")
                return winner.deferred
            }
        }
        val job = scope.launch {
            val result: CXResult<Bundle> = try {
                // A failure thrown by the adapter is kept here and rethrown after the optional timeout.
                var threw: Throwable? = null
                // Bounds the actual collectOne by launchPermits when bounded.
                val ask: suspend () -> CXResult<Bundle> = {
                    if (!bounded) {
                        collectOne(network, adFormat, adUnitId)
                    } else {
                        // Only collectOne holds the permit; waiting for a permit counts toward
                        // timeoutMs when one is set.
                        launchPermits.withPermit { collectOne(network, adFormat, adUnitId) }
                    }
                }
                // Turns an adapter exception into null plus threw, so withTimeoutOrNull's own null
                // (timeout) can be told apart from a failure.
                val guarded: suspend () -> CXResult<Bundle>? = {
                    try {
                        ask()
                    } catch (cancellation: CancellationException) {
                        // Cancellation, including the timeout's own, must not be recorded as an
                        // adapter failure.
                        throw cancellation
                    } catch (e: Throwable) {
                        threw = e
                        null
                    }
                }
                val collected = if (timeoutMs != null) {
                    withTimeoutOrNull(timeoutMs) { guarded() }
                } else {
                    guarded()
                }
                // A kept adapter failure wins over the timeout result and is reported as
                // ADAPTER_INTERNAL_ERROR by the catch below.
                threw?.let { throw it }
                // Returns failure when collection timeout expires.
                collected ?: CloudXErrorCode.ADAPTER_BID_TOKEN_TIMEOUT.toFailure(
                    "Bid token collection for $network did not answer within ${timeoutMs}ms"
                )
            } catch (e: Throwable) {
                logger.e("Bid token collection did not complete for $network", e)
                if (listed) {
                    inFlight.remove(key, entry)
                }
                fresh.complete(
                    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toFailure(
                        "Bid token collection did not complete for $network: ${e.message}",
                        e,
                    )
                )
                // The deferred is completed before rethrowing, so awaiting callers get a failure
                // rather than hanging when the scope is cancelled.
                if (e is CancellationException) throw e
                return@launch
            }

            // Remove entry from inFlight map and read whether an auction has claimed it.
            val claimed = synchronized(inFlightLock) {
                if (listed) {
                    inFlight.remove(key, entry)
                }
                entry.claimed
            }

            // Store the bidToken if collected successfully, is BACKGROUND and was not claimed.
            var storeFailure: Throwable? = null
            // Only the first successful, non-empty batch of an unclaimed BACKGROUND entry reaches
            // onCollected; a claimed batch goes only to the awaiting auction, so a token is never
            // both stored and handed out.
            result.successOrNull()?.let { bidTokens ->
                if (!bidTokens.isEmpty && origin == Origin.BACKGROUND && !claimed) {
                    try {
                        onCollected(network, adUnitId, adFormat, bidTokens)
                    } catch (e: Throwable) {
                        storeFailure = e
                        logger.e("Storing collected bid token failed for $network", e)
                    }
                }
            }
            // Completed only after the store attempt, so a caller joining later sees a result that
            // onCollected has already handled.
            fresh.complete(result)
            (storeFailure as? CancellationException)?.let { throw it }
        }
        // Completes the deferred when the job ended without doing so, e.g. because the scope was inactive.
        job.invokeOnCompletion {
            // If the scope was already cancelled the launched body may never run, leaving fresh
            // incomplete and any joiners waiting forever.
            if (!fresh.isCompleted) {
                if (listed) {
                    inFlight.remove(key, entry)
                }
                fresh.complete(
                    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toFailure("Bid token collection scope inactive for $network")
                )
            }
        }
        return fresh
    }

    // Guards inFlight changes together with the claimed flag; ConcurrentHashMap alone cannot make
    // the check-and-claim steps atomic.
    private val inFlightLock = Any()

    /**
     * Cancels the coalescer's own [CoroutineScope] and lets [CancellationException] propagate out of every
     * in-flight collection.
     */
    fun cancel() {
        // Cancelling the scope also makes every later launch complete at once with a
        // scope-inactive failure.
        scope.cancel()
    }

    /** Safe fields used as the per-key `inFlight` map key. No SDK-secret or token value is used in this key. */
    private data class Key(
        val network: AdNetwork,
        val adUnitId: String?,
        val adFormat: String?,
    )

    // Keys ignore the ad unit or format when the network's bidTokenScope is not scoped by them;
    // for example a network scoped by neither shares one key for all ad units and formats.
    private fun keyFor(
        network: AdNetwork,
        adFormat: CloudXAdFormat,
        adUnitId: String,
    ) = network.bidTokenScope().let { scope ->
        Key(
            network = network,
            adUnitId = adUnitId.takeIf { scope.isPlacementScoped },
            adFormat = adFormat.name.takeIf { scope.isFormatScoped },
        )
    }

    private fun releaseClaim(entry: InFlight) {
        synchronized(inFlightLock) {
            entry.claimed = false
        }
    }

    private suspend fun awaitBounded(
        network: AdNetwork,
        deferred: Deferred<CXResult<Bundle>>,
        timeoutMs: Long,
        reservation: InFlight? = null,
    ): CXResult<Bundle> {
        // The wait is bounded even when joining a background collection, which itself has no
        // timeout; the collection keeps running after this returns.
        val bounded = withTimeoutOrNull(timeoutMs) { deferred.await() }
        if (bounded != null) return bounded
        // Giving up the claim on timeout lets the background entry still store its result via
        // onCollected instead of dropping it.
        reservation?.let { releaseClaim(it) }
        return CloudXErrorCode.ADAPTER_BID_TOKEN_TIMEOUT.toFailure(
            "Bid token collection for $network exceeded ${timeoutMs}ms"
        )
    }

    /** A single in-flight collection. */
    private class InFlight(
        val origin: Origin,
        val deferred: CompletableDeferred<CXResult<Bundle>>,
    ) {
        /** True once an auction has claimed this collection; it then does not store its result. */
        var claimed: Boolean = false
    }

    private enum class Origin {
        BACKGROUND,
        AUCTION
    }
}

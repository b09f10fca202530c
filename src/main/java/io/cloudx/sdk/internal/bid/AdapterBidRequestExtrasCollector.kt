package io.cloudx.sdk.internal.bid

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasListener
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.config.TokenStrategy
import io.cloudx.sdk.internal.initialization.AdapterMetadataResolver
import io.cloudx.sdk.internal.initialization.AdapterReadinessRegistry
import io.cloudx.sdk.internal.initialization.BidderSettings
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.internal.util.withMainContext
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.toCloudXError
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Collects per-ad extras for bid requests from ad-network adapters that implement
 * [CloudXAdapterBidRequestExtrasProvider].
 *
 * Tokens held in the [store] are served first; the remaining eligible networks are collected
 * live and concurrently. Networks that fail or time out are left out of the returned map.
 */
internal class AdapterBidRequestExtrasCollector(
    private val context: Context,
    private val providers: Map<AdNetwork, CloudXAdapterBidRequestExtrasProvider>,
    private val readiness: AdapterReadinessRegistry,
    private val bidderInitData: Map<AdNetwork, Bundle>,
    private val timeoutsMs: Map<AdNetwork, Long> = emptyMap(),
    private val metricsTelemetryTracker: MetricsTelemetryTracker? = null,
    private val adapterMetadataResolver: AdapterMetadataResolver = AdapterMetadataResolver.instance,
    /**
     * Prewarmed tokens; when one is available for a network it is served instead of a live
     * collection. `null` disables the lookup entirely.
     */
    private val store: BidTokenStore? = null,
    /**
     * Shares in-flight live collections (see [BidTokenCollectionCoalescer]).
     * `null` collects live directly.
     */
    private val coalescer: BidTokenCollectionCoalescer? = null,
    /**
     * Receives the slots taken from the [store] when collection fails or is cancelled.
     * `null` drops them.
     */
    private val abandonedTakeRefiller: BidTokenRefiller? = null,
    /**
     * Per-network token strategy; `ON_INIT_START` lets a network be collected once its init
     * has started. Defaults to after-init for everyone.
     */
    private val strategyFor: (AdNetwork) -> TokenStrategy = { TokenStrategy.AFTER_INIT },
    /** Per-network timeout for live collection through the [coalescer], used without [BidderSettings]. */
    private val extrasTimeoutMsFor: (AdNetwork) -> Long = { Long.MAX_VALUE },
    /**
     * Per-network cap for a batch of live collections: a batch waits for the largest cap
     * among its networks. Used without [BidderSettings].
     */
    private val batchTimeoutMsFor: (AdNetwork) -> Long = { Long.MAX_VALUE },
    /**
     * Session ad unit and format for a network's tokens, used to pick refill targets;
     * null when none is known.
     */
    private val sessionTokenTarget: (AdNetwork) -> Pair<String, CloudXAdFormat>? = { null },
    /**
     * Whether a network is configured, used without [BidderSettings].
     * Unconfigured networks are never eligible.
     */
    private val isConfigured: (AdNetwork) -> Boolean = { true },
) {
    private val logger = CXLogger.forComponent("AdapterBidRequestExtrasCollector")

    /**
     * [extras] to merge into the bid request, plus the [emptiedSlots] this call took from the store.
     */
    data class CollectedExtras(
        val extras: Map<AdNetwork, Bundle>,
        val emptiedSlots: Set<BidTokenRefillTarget>,
    )

    private suspend fun awaitBidRequestExtras(
        provider: CloudXAdapterBidRequestExtrasProvider,
        context: Context,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        serverExtras: Bundle,
        network: AdNetwork
    ): CXResult<Bundle> {
        val block: suspend () -> CXResult<Bundle> = {
            suspendCancellableCoroutine { continuation ->
                val params = AdapterParamsFactory.createBidExtrasParams(
                    context,
                    adUnitId,
                    adFormat,
                    serverExtras,
                    object : CloudXAdapterBidExtrasListener {
                        override fun onExtrasProvided(extras: Map<String, String>) {
                            // Each callback resumes only while the continuation is active, so a
                            // late callback after a timeout or a second callback from the adapter
                            // is ignored instead of resuming twice.
                            if (continuation.isActive) continuation.resume(extras.toBundle().toSuccess())
                        }

                        override fun onExtrasProvided(extras: Bundle) {
                            if (continuation.isActive) continuation.resume(extras.toSuccess())
                        }

                        override fun onExtrasProvisionFailed(error: CloudXError) {
                            if (continuation.isActive) continuation.resume(error.toFailure())
                        }
                    },
                    "${network}BidRequestExtrasProvider"
                )

                // A synchronous throw from the adapter becomes a failure result rather than
                // escaping, so one bad adapter cannot break the whole batch.
                try {
                    provider.provideExtras(params)
                } catch (e: CancellationException) {
                    // Let coroutine cancellation (including from timeout) propagate normally.
                    throw e
                } catch (e: LinkageError) {
                    // LinkageError is not an Exception; it is caught separately so a missing or
                    // mismatched network SDK class is reported as a failure for this network only.
                    if (continuation.isActive) continuation.resume(e.toCloudXError().toFailure())
                } catch (e: Exception) {
                    if (continuation.isActive) continuation.resume(e.toCloudXError().toFailure())
                }
            }
        }

        // The adapter declares where provideExtras must run; other values run on the caller's
        // dispatcher.
        return when (provider.extrasThreadRequirement) {
            CloudXAdapterThreadRequirement.MAIN -> withMainContext { block() }
            CloudXAdapterThreadRequirement.BACKGROUND -> withIOContext { block() }
            else -> block()
        }
    }

    /**
     * Collects bid request extras from the eligible providers. When collection fails or is
     * cancelled, the slots already taken from the store are handed to the refiller.
     */
    private suspend fun collectBidRequestExtras(
        eligibleProviders: Map<AdNetwork, CloudXAdapterBidRequestExtrasProvider>,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        settings: BidderSettings?,
    ): CollectedExtras = coroutineScope {
        // Filled by takeFromStore as a side effect, so the catch block still sees the slots taken
        // before an exception interrupted collection.
        val emptiedSlots = mutableSetOf<BidTokenRefillTarget>()
        try {
            collectWithTakenSlots(eligibleProviders, adUnitId, adFormat, emptiedSlots, settings)
        } catch (e: Throwable) {
            // Slots already taken from the store would otherwise stay empty after a failure or
            // cancellation, so they are handed back for refill before rethrowing. A copy is passed
            // so later changes to the set do not reach the refiller.
            if (emptiedSlots.isNotEmpty()) abandonedTakeRefiller?.onBidRequestSent(emptiedSlots.toSet())
            throw e
        }
    }

    /**
     * Live collection for one [network], going through the [coalescer] when one is set.
     * Returns null when the collection did not succeed.
     */
    private suspend fun collectLive(
        network: AdNetwork,
        provider: CloudXAdapterBidRequestExtrasProvider,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        settings: BidderSettings?,
    ): Bundle? {
        // Without a coalescer, collect directly.
        val coalescer = this.coalescer ?: return collectOne(network, provider, adUnitId, adFormat).successOrNull()
        // Settings from the coroutine context take precedence over the constructor fallbacks; the
        // same rule holds for every per-network lookup here.
        val timeoutMs = settings?.extrasTimeoutMs(network) ?: extrasTimeoutMsFor(network)
        // The coalescer is handed only the timeout, not the provider, so concurrent requests for
        // the same network can share one collection.
        return coalescer.collect(network, adFormat, adUnitId, timeoutMs).successOrNull()
    }

    /**
     * One provider's collection under its [timeoutMs] (null means no deadline), reported to telemetry.
     */
    internal suspend fun collectOne(
        network: AdNetwork,
        provider: CloudXAdapterBidRequestExtrasProvider,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        timeoutMs: Long? = timeoutsMs[network] ?: Long.MAX_VALUE,
    ): CXResult<Bundle> {
        val startedAtMark = TimeSource.Monotonic.markNow()
        logger.i("Collecting bid request extras for $network")

        return try {
            collectOneTracked(network, provider, adUnitId, adFormat, timeoutMs, startedAtMark)
        } catch (e: TimeoutCancellationException) {
            // An enclosing timeout cancelled this collection; report it before propagating.
            trackBidRequestExtrasCollection(
                network = network,
                durationMs = startedAtMark.elapsedNow().inWholeMilliseconds,
                error = CloudXErrorCode.ADAPTER_BID_TOKEN_TIMEOUT
                    .toFailure("Bid token collection cancelled by an enclosing timeout").failureOrNull()
            )
            // Rethrown so the enclosing timeout still cancels its scope; the metric above is the
            // only record of this collection, since collectOneTracked never reached its own
            // tracking.
            throw e
        }
    }

    private suspend fun collectOneTracked(
        network: AdNetwork,
        provider: CloudXAdapterBidRequestExtrasProvider,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        timeoutMs: Long?,
        startedAtMark: TimeSource.Monotonic.ValueTimeMark,
    ): CXResult<Bundle> {
        // A null timeout is treated as no deadline. withTimeoutOrNull yields null on expiry, which
        // is mapped to an ADAPTER_BID_TOKEN_TIMEOUT failure instead of throwing.
        val result = withTimeoutOrNull(timeoutMs ?: Long.MAX_VALUE) {
            // Networks without init data get an empty bundle, so the adapter always receives
            // non-null server extras.
            val serverExtras = bidderInitData[network] ?: Bundle.EMPTY
            awaitBidRequestExtras(
                provider = provider,
                context = context,
                adUnitId = adUnitId,
                adFormat = adFormat,
                serverExtras = serverExtras,
                network = network,
            )
        } ?: CloudXErrorCode.ADAPTER_BID_TOKEN_TIMEOUT.toFailure(timeoutMs?.let { "Bid token collection timed out after ${it}ms" }
            ?: "Bid token collection timed out with no timeout set")
        // Every outcome, success, adapter failure or timeout, is logged on failure and tracked
        // with its duration.
        result.failureOrNull()?.let { error ->
            logger.e("Failed to collect bid request extras for $network: ${error.formattedMessage}", error.cause)
        }
        trackBidRequestExtrasCollection(
            network = network,
            durationMs = startedAtMark.elapsedNow().inWholeMilliseconds,
            error = result.failureOrNull()
        )
        return result
    }

    /**
     * Serves what the store holds and collects the remaining providers live.
     * Slots emptied from the store are recorded in [emptiedSlots].
     */
    private suspend fun collectWithTakenSlots(
        eligibleProviders: Map<AdNetwork, CloudXAdapterBidRequestExtrasProvider>,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        emptiedSlots: MutableSet<BidTokenRefillTarget>,
        settings: BidderSettings?,
    ): CollectedExtras = coroutineScope {
        // Every store miss is fetched concurrently, bounded by the batch timeout. A timed-out
        // batch keeps the fetches that already completed and cancels the rest.
        val fromStore = eligibleProviders.keys
            .mapNotNull { network ->
                takeFromStore(network, adUnitId, adFormat, emptiedSlots, settings)?.let { network to it }
            }
            .toMap()

        val misses = eligibleProviders.filterKeys { it !in fromStore }
        val fetches = misses
            .map { (network, provider) -> network to async { collectLive(network, provider, adUnitId, adFormat, settings)?.let { network to it } } }
        // With no misses the max is null and falls back to Long.MAX_VALUE, but then awaitAll on an
        // empty list returns at once.
        val batchTimeoutMs = misses.keys
            .maxOfOrNull { settings?.extrasTimeoutMs(it) ?: batchTimeoutMsFor(it) } ?: Long.MAX_VALUE
        // Waits for the slowest allowed network: the deadline is the largest per-network timeout
        // among the misses, so with caps of 500 and 1500 ms the whole batch gets 1500 ms. A faster
        // network's own cap still applies inside collectLive.
        val fetched = withTimeoutOrNull(batchTimeoutMs) { fetches.map { it.second }.awaitAll() }
            ?: run {
                val pending = fetches.filterNot { it.second.isCompleted }.map { it.first.networkName }
                logger.i("Bid token batch hit its ${batchTimeoutMs}ms deadline, dropping from this request: ${pending.sorted().joinToString()}")
                // After a batch timeout, only deferreds that already finished are read;
                // getCompleted is legal only on completed ones. The rest yield null and are then
                // cancelled, so they never outlive this request's scope.
                fetches.map { (_, d) -> if (d.isCompleted) d.getCompleted() else null }
                    .also { fetches.forEach { (_, d) -> d.cancel() } }
            }

        CollectedExtras(fromStore + fetched.filterNotNull(), emptiedSlots.toSet())
    }

    /** Eligibility for live collection, layering init start on top of readiness (see [TokenStrategy]). */
    private fun isEligible(network: AdNetwork, settings: BidderSettings?): Boolean {
        // Order matters: a failed init blocks the network even under ON_INIT_START, and a ready
        // network is eligible whatever its strategy.
        if (settings?.isConfigured(network) ?: isConfigured(network)) {
            if (readiness.isReady(network)) return true
            if (readiness.isFailed(network)) return false
            if (readiness.isStarted(network)
                && (settings?.tokenStrategy(network) ?: strategyFor(network)) == TokenStrategy.ON_INIT_START) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * Where a token taken for [network] should be refilled, or null when the network's tokens
     * are neither placement- nor format-scoped and no session target is known.
     */
    private fun refillTargetFor(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat): BidTokenRefillTarget? {
        // Placement-scoped tokens refill the exact ad unit requested. Other tokens refill the
        // session target when one is known; when a token is neither placement- nor format-scoped
        // and no session target exists, no slot is recorded.
        val scope = network.bidTokenScope()
        return when {
            scope.isPlacementScoped -> BidTokenRefillTarget(network, adUnitId, adFormat)
            // Format-scoped tokens refill the session's ad unit when one is known.
            scope.isFormatScoped -> BidTokenRefillTarget(network, sessionTokenTarget(network)?.first ?: adUnitId, adFormat)
            else -> sessionTokenTarget(network)?.let { BidTokenRefillTarget(network, it.first, it.second) }
        }
    }

    /** Returns the stored extras bundle if present; null otherwise. Records emptied slots in [emptiedSlots]. */
    private fun takeFromStore(
        network: AdNetwork,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        emptiedSlots: MutableSet<BidTokenRefillTarget>,
        settings: BidderSettings?,
    ): Bundle? {
        val store = store ?: return null
        // A null max age is passed when no settings are present, leaving the staleness rule to the
        // store.
        val (state, hit) = store.takeWithState(network, adUnitId, adFormat, settings?.tokenMaxAgeMs(network))
        // A hit and a stale entry both leave the slot empty, so both are recorded for refill; only
        // a plain miss records nothing.
        if (hit != null) {
            metricsTelemetryTracker?.track(TelemetryMetric.TokenStoreHit(network.networkName))
            logger.i("Serving prewarmed bid token for $network")
            // The taken slot is recorded so that it can be refilled later.
            refillTargetFor(network, adUnitId, adFormat)?.let(emptiedSlots::add)
        } else {
            // A stale token leaves its slot empty as well, so that slot is recorded too.
            if (state == BidTokenStore.State.STALE) {
                refillTargetFor(network, adUnitId, adFormat)?.let(emptiedSlots::add)
                metricsTelemetryTracker?.track(TelemetryMetric.TokenStoreStale(network.networkName))
            } else {
                metricsTelemetryTracker?.track(TelemetryMetric.TokenStoreMiss(network.networkName))
            }
        }
        return hit
    }

    private fun trackBidRequestExtrasCollection(
        network: AdNetwork,
        durationMs: Long,
        error: CloudXError?,
    ) {
        val metadata = adapterMetadataResolver.metadataFor(network)
        metricsTelemetryTracker?.track(
            TelemetryMetric.BidTokenCollection(
                adNetwork = network.networkName,
                duration = durationMs,
                error = error?.toTelemetryError(),
                adapterVersion = metadata?.adapterVersion,
                networkSdkVersion = metadata?.networkSdkVersion,
                minimumSdkVersion = metadata?.minimumSdkVersion,
                adapterApiVersion = metadata?.adapterApiVersion,
            )
        )
    }

    /**
     * Collects extras from every eligible provider. Returns the extras and the store slots
     * this call emptied.
     */
    suspend fun collect(
        adUnitId: String,
        adFormat: CloudXAdFormat,
    ): CollectedExtras {
        // BidderSettings is read from the caller's coroutine context, so one collector can serve
        // differently configured requests.
        val settings = coroutineContext[BidderSettings]
        val eligibleProviders = providers
            .filterKeys { isEligible(it, settings) }

        // Returns early so no log line or aggregate metric is emitted when no network is eligible.
        if (eligibleProviders.isEmpty()) return CollectedExtras(emptyMap(), emptySet())

        logger.i("Collecting bid request extras for: ${eligibleProviders.keys.map { network -> network.networkName }.sorted().joinToString()}")

        // Measures the whole call, store lookups included, while adapterCount counts eligible
        // networks, whether served from the store or live.
        val startedAtMark = TimeSource.Monotonic.markNow()
        val result = collectBidRequestExtras(eligibleProviders, adUnitId, adFormat, settings)
        metricsTelemetryTracker?.track(
            TelemetryMetric.BidTokenCollectionAll(
                duration = startedAtMark.elapsedNow().inWholeMilliseconds,
                adapterCount = eligibleProviders.size
            )
        )
        return result
    }
}

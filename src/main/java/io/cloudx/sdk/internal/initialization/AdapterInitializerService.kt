/*
 * Resolves adapter factories for a set of ad networks, then starts each adapter's initialization
 * and records readiness and telemetry for it. resolveAndInitialize resolves the factories on the
 * IO context and hands them to initializeAdapters, which runs initializeBidder concurrently for
 * each network that has an initializer. Each initializeBidder launches the real init in
 * backgroundScope, where awaitAdapterInit turns the adapter's listener callbacks into a suspend
 * result. Readiness and telemetry are recorded before a per-bidder gate completes, and callers
 * wait on that gate only up to a soft deadline. The readiness registry is updated from those
 * background coroutines and can change after the outer call returns.
 */
package io.cloudx.sdk.internal.initialization

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.TokenStrategy
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.internal.util.withMainContext
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.time.TimeSource

/**
 * backgroundScope outlives every call, so adapter inits launched into it keep running after
 * resolveAndInitialize returns or stops waiting.
 */
internal class AdapterInitializerService(
    private val adapterResolver: AdapterFactoryResolver = AdapterFactoryResolver(),
    private val backgroundScope: CoroutineScope = ThreadUtils.createIOScope("AdapterInitializerService"),
    private val adapterMetadataResolver: AdapterMetadataResolver = AdapterMetadataResolver.instance
) {
    private val logger = CXLogger.forComponent("AdapterInitializerService")

    /**
     * Suspends until the adapter's init callback fires, or until [CloudXAdapterInitializer.initialize]
     * throws, which is reported as a failure.
     *
     * Honors [CloudXAdapterInitializer.initThreadRequirement]: `MAIN` runs the init on the main
     * context, `BACKGROUND` on the IO context, anything else on whichever context the caller is
     * running on.
     */
    private suspend fun awaitAdapterInit(
        initializer: CloudXAdapterInitializer,
        applicationContext: Context,
        initData: Bundle?,
        testMode: Boolean,
        adNetwork: AdNetwork
    ): CXResult<Unit> {
        // The block is built once and then run in whichever context the thread requirement picks
        // below; the listener may call back from any thread, later or synchronously inside
        // initialize.
        val block: suspend () -> CXResult<Unit> = {
            suspendCancellableCoroutine { continuation ->
                val initParams = AdapterParamsFactory.createInitParams(
                    applicationContext, initData ?: Bundle(), testMode,
                    object : CloudXAdapterInitListener {
                        override fun onInitializationFailed(error: CloudXError) {
                            // A continuation may be resumed only once, and a second resume throws,
                            // so later callbacks and callbacks after cancellation are ignored
                            // instead of resuming again.
                            if (continuation.isActive) {
                                continuation.resume(CXResult.Failure(error))
                            }
                        }

                        override fun onInitialized() {
                            if (continuation.isActive) {
                                continuation.resume(Unit.toSuccess())
                            }
                        }
                    },
                    "${adNetwork}AdapterInitializer"
                )
                // Whether initialize reports its result inside this call or later, the suspension
                // lasts until a listener callback or the catch below resumes it.
                try {
                    initializer.initialize(initParams)
                } catch (e: CancellationException) {
                    throw e // preserve structured concurrency, don't swallow cancellation
                } catch (e: Exception) {
                    // If the adapter already reported a result before throwing, the exception is
                    // dropped and the earlier result stands.
                    if (continuation.isActive) {
                        continuation.resume(e.toCloudXError().toFailure())
                    }
                }
            }
        }
        // Any other requirement runs the block in the caller's context, which is backgroundScope
        // when it is called from initializeBidder.
        return when (initializer.initThreadRequirement) {
            CloudXAdapterThreadRequirement.MAIN -> withMainContext { block() }
            CloudXAdapterThreadRequirement.BACKGROUND -> withIOContext { block() }
            else -> block()
        }
    }

    /**
     * Initializes every bidder that has a resolved initializer and waits for all of them.
     * Adapters that fail individually (the `CXResult.Failure` side of [awaitAdapterInit])
     * don't fail the operation.
     */
    private suspend fun initializeAdapters(
        applicationContext: Context,
        map: Map<AdNetwork, Config.Bidder>,
        factories: AdapterFactories,
        metricsTelemetryTracker: MetricsTelemetryTracker,
        eventTelemetryTracker: EventTelemetryTracker,
        readiness: AdapterReadinessRegistry,
        testMode: Boolean,
        onInitTriggered: ((AdNetwork) -> Unit)?
    ) {
        val initializers = factories.initializers
        // Names are sorted only for the log line; the map's own iteration order still decides
        // launch order.
        val networkNames = map.keys.map { it.networkName }
        logger.i("Initializing adapters for: ${networkNames.sorted().joinToString()}")

        // Networks missing from the map count as AFTER_INIT; this lookup only decides which log
        // line an unfinished adapter lands in.
        val strategyFor: (AdNetwork) -> TokenStrategy = { network ->
            map[network]?.tokenStrategy ?: TokenStrategy.AFTER_INIT
        }
        // One context is shared by every bidder started in this call.
        val ctx = AdapterInitContext(
            context = applicationContext,
            testMode = testMode,
            metricsTelemetryTracker = metricsTelemetryTracker,
            eventTelemetryTracker = eventTelemetryTracker,
            readiness = readiness,
            onInitTriggered = onInitTriggered
        )

        // coroutineScope returns only after every async below has finished, so this method waits
        // for each gated bidder's deadline.
        coroutineScope {
            // Networks without an initializer give null, are only logged, and are never marked
            // started in readiness.
            map.map { (adNetwork, bidder) ->
                initializers[adNetwork]?.let { initializer ->
                    async { initializeBidder(adNetwork, bidder, initializer, ctx) }
                } ?: run {
                    logger.w("No initializer found for $adNetwork")
                    null
                }
            }.filterNotNull().awaitAll()

            // Log adapters that are still initializing once init has finished.
            val inProgress = readiness.inProgress()
            // Anything still in progress here either returned NOT_WAITED right away or passed its
            // soft deadline; the first list holds the ON_INIT_START networks and the second holds
            // the rest.
            val deviations = inProgress.partition { strategyFor(it) == TokenStrategy.ON_INIT_START }
            if (deviations.first.isNotEmpty()) {
                logger.i("Init complete; onInitStart adapters still initializing: ${deviations.first.map { it.networkName }.sorted().joinToString()}")
            }
            if (deviations.second.isNotEmpty()) {
                logger.w("Init complete; afterInit adapters still initializing past soft deadline: ${deviations.second.map { it.networkName }.sorted().joinToString()}")
            }
        }
    }

    /**
     * Records one AdapterInit metric per finished init, with a null error on success; when the
     * metadata lookup returns null, the version fields are null. Failures also send an error event
     * carrying the cause's stack trace, or null if there is no cause.
     */
    private fun trackAdapterInit(
        metricsTelemetryTracker: MetricsTelemetryTracker,
        eventTelemetryTracker: EventTelemetryTracker,
        adNetwork: AdNetwork,
        durationMs: Long,
        error: CloudXError?
    ) {
        val metadata = adapterMetadataResolver.metadataFor(adNetwork)
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterInit(
                adNetwork.networkName,
                durationMs,
                error?.toTelemetryError(),
                metadata?.adapterVersion,
                metadata?.networkSdkVersion,
                metadata?.minimumSdkVersion,
                metadata?.adapterApiVersion
            )
        )
        if (error != null) {
            eventTelemetryTracker.trackError(
                "Adapter initialization failed: ${adNetwork.networkName} - ${error.formattedMessage}",
                error.cause?.stackTraceToString()
            )
        }
    }

    /**
     * Per-adapter init runner. Returns [BidderInitGate.WAITED] once the adapter's init has
     * finished or its soft deadline has passed, or [BidderInitGate.NOT_WAITED] right away when
     * the bidder has `tokenStrategy = onInitStart`.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal suspend fun initializeBidder(
        adNetwork: AdNetwork,
        bidder: Config.Bidder,
        initializer: CloudXAdapterInitializer,
        ctx: AdapterInitContext
    ): BidderInitGate {
        // Marked before the launch, so the reported duration includes scheduling delay as well as
        // the adapter's own init time.
        val start = TimeSource.Monotonic.markNow()
        val softInitTimeoutMs = bidder.softInitTimeoutMs
        logger.i("Initializing adapter for $adNetwork (softTimeoutMs=$softInitTimeoutMs)")

        // Completed once this adapter's init result has been handled.
        val gateReleased = CompletableDeferred<Unit>()
        // Marked before the launch, so readiness.inProgress() already includes this network even
        // if the background coroutine has not started yet.
        ctx.readiness.markStarted(adNetwork)
        ctx.onInitTriggered?.invoke(adNetwork)
        // Launched in backgroundScope rather than the caller's scope, so the init is not cancelled
        // when the caller stops waiting at the soft deadline.
        backgroundScope.launch {
            // Readiness and telemetry are recorded before gateReleased completes.
            val initRes = awaitAdapterInit(
                initializer,
                ctx.context,
                bidder.initData,
                ctx.testMode,
                adNetwork
            )
            // Readiness is set before the gate completes, so a caller that returns WAITED because
            // the gate fired sees the final state.
            when (initRes) {
                is CXResult.Success -> ctx.readiness.markReady(adNetwork)
                is CXResult.Failure -> ctx.readiness.markFailed(adNetwork)
            }
            val error = initRes.failureOrNull()
            if (error != null) {
                logger.e("Failed to initialize adapter for $adNetwork: ${error.formattedMessage}", error.cause)
            }
            trackAdapterInit(
                ctx.metricsTelemetryTracker,
                ctx.eventTelemetryTracker,
                adNetwork,
                start.elapsedNow().inWholeMilliseconds,
                error
            )
            // Completing the gate resumes the select below if it is still waiting.
            gateReleased.complete(Unit)
        }

        // Waits for the gate, recording a soft-timeout metric if the deadline passes first.
        val watchSoftDeadline: suspend () -> Unit = {
            select<Unit> {
                // If the init finishes first, the select ends with no soft-timeout metric.
                gateReleased.onAwait { }
                // For example, with softInitTimeoutMs = 3000 and an init taking 5000 ms, the
                // metric is recorded at 3000 ms and the wait ends there, while the init carries on
                // and updates readiness at about 5000 ms.
                onTimeout(softInitTimeoutMs) {
                    val metadata = adapterMetadataResolver.metadataFor(adNetwork)
                    ctx.metricsTelemetryTracker.track(
                        TelemetryMetric.AdapterInitSoftTimeout(
                            adNetwork.networkName,
                            softInitTimeoutMs,
                            metadata?.adapterVersion,
                            metadata?.networkSdkVersion,
                            metadata?.minimumSdkVersion,
                            metadata?.adapterApiVersion
                        )
                    )
                }
            }
        }

        // For ON_INIT_START the caller does not wait at all, but the deadline is still watched so
        // the soft-timeout metric is still recorded.
        if (bidder.tokenStrategy == TokenStrategy.ON_INIT_START) {
            logger.i("$adNetwork is onInitStart, not gating SDK init on its adapter")
            // Watch the soft deadline without blocking SDK init.
            backgroundScope.launch { watchSoftDeadline() }
            return BidderInitGate.NOT_WAITED
        }
        // Every other strategy suspends the caller until the gate completes or the soft deadline
        // passes, whichever comes first.
        watchSoftDeadline()
        return BidderInitGate.WAITED
    }

    /**
     * Resolves adapter factories for [map] and initializes each adapter.
     * Returns a failure only when factory resolution fails.
     */
    suspend fun resolveAndInitialize(
        applicationContext: Context,
        map: Map<AdNetwork, Config.Bidder>,
        metricsTelemetryTracker: MetricsTelemetryTracker,
        eventTelemetryTracker: EventTelemetryTracker,
        readiness: AdapterReadinessRegistry,
        testMode: Boolean,
        allowEmpty: Boolean = false,
        onFactoriesResolved: ((AdapterFactories) -> Unit)? = null,
        onInitTriggered: ((AdNetwork) -> Unit)? = null
    ): CXResult<AdapterFactories> {
        // Resolve adapter classes on the IO context.
        val factoriesResult = withIOContext {
            // allowEmpty is passed straight to the resolver, which decides whether an empty result
            // counts as a failure.
            adapterResolver.resolveAdapterFactories(map.keys, metricsTelemetryTracker, allowEmpty)
        }
        // On failure no adapter is initialized and onFactoriesResolved is never invoked.
        if (factoriesResult is CXResult.Failure) return factoriesResult
        val factories = factoriesResult.requireSuccess()
        onFactoriesResolved?.invoke(factories)
        // Counts only initializers for networks in the map; for example, initializers for A, B and
        // C with a map of {A, B} give 2.
        val factoryCount = factories.initializers.count { map.containsKey(it.key) }
        // The timer starts after resolution, so AdapterInitAll excludes the time spent resolving
        // factories.
        val methodStart = TimeSource.Monotonic.markNow()
        initializeAdapters(
            applicationContext, map, factories,
            metricsTelemetryTracker, eventTelemetryTracker, readiness, testMode,
            onInitTriggered = onInitTriggered
        )
        // Recorded once initializeAdapters returns, so the duration covers waits on gated bidders
        // but not the full init of ON_INIT_START adapters.
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterInitAll(
                methodStart.elapsedNow().inWholeMilliseconds,
                factoryCount
            )
        )
        // Success here does not mean each adapter initialized; individual results live in the
        // readiness registry.
        return factories.toSuccess()
    }
}

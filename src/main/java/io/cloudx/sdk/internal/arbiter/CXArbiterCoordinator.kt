/*
 * Decides which bid in an arbiter configuration wins and reports it to a listener, either by
 * asking an arbiter service or by choosing locally. run starts a coroutine on the coordinator's
 * scope. With no bids or one bid it settles at once; otherwise it calls the service and falls back
 * to the highest plaintext bid when the service is absent or returns a failure. Each of these
 * branches ends in completeWithMetric, which records the elapsed time and then hands the result to
 * the listener. All results from one run share a fresh random UUID as their id.
 */
package io.cloudx.sdk.internal.arbiter

import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.CloudXArbiterListener
import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXArbiterResult
import io.cloudx.sdk.highestPlaintextBid
import io.cloudx.sdk.internal.CXArbiterResult
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.time.TimeSource

/**
 * The service and store are supplied as lambdas, so they are looked up on each run and each
 * fallback rather than once at construction.
 */
internal class CXArbiterCoordinator(
    private val arbiterServiceProvider: () -> ArbiterService? = { CXSdk.instance.sdkContext?.arbiterService },
    private val realizedPriceStoreProvider: () -> RealizedPriceStore? = {
        CXSdk.instanceOrNull?.sdkContext?.realizedPriceStore
    },
    private val scope: CoroutineScope = ThreadUtils.createMainScope("CXArbiterCoordinator"),
    private val metricsCollector: TelemetryMetricsCollector = TelemetryMetricsCollector.instance,
) {

    private val logger = CXLogger.forComponent("CXArbiterCoordinator")

    /**
     * Runs the arbiter to determine the winning bid among the provided configuration.
     * With fewer than two bids, or without an arbiter service, the result is chosen locally.
     */
    @Suppress("LongParameterList")
    fun run(
        configuration: CloudXArbiterConfiguration,
        listener: CloudXArbiterListener,
        orchestrationId: String? = null,
        configPayloadToken: String? = null,
    ) {
        logger.i("arbiter(bidCount=${configuration.bids.size})")

        // The id is created before launching, so every branch, including the service call, reports
        // under the same id.
        val id = UUID.randomUUID().toString()
        // The mark is taken outside the coroutine, so the measured duration includes the wait for
        // the scope to dispatch as well as any service call.
        val arbiterStart = TimeSource.Monotonic.markNow()
        scope.launch {

            // With no bids, fallbackResult finds nothing, logs an error and yields a NONE result.
            if (configuration.bids.isEmpty()) {
                logger.d("arbiter has no bids, skipping service")
                completeWithMetric(listener, fallbackResult(id, configuration), arbiterStart)
                return@launch
            }

            // A single bid wins outright, without plaintext pricing or realized prices being
            // consulted.
            if (configuration.bids.size == 1) {
                logger.d("arbiter has one bid, skipping service")
                completeWithMetric(listener, resultFor(id, configuration.bids.first()), arbiterStart)
                return@launch
            }

            val service = arbiterServiceProvider()
            if (service == null) {
                logger.d("arbiter service unavailable, using plaintext fallback")
                completeWithMetric(listener, fallbackResult(id, configuration), arbiterStart)
                return@launch
            }

            // The orchestration id and config payload token are only used on this path.
            when (val result = service.runArbiter(id, configuration, orchestrationId, configPayloadToken)) {
                is CXResult.Success -> completeWithMetric(listener, result.value, arbiterStart)
                is CXResult.Failure -> {
                    logger.w("arbiter comparison failed, using plaintext fallback: ${result.error.formattedMessage}")
                    completeWithMetric(listener, fallbackResult(id, configuration), arbiterStart)
                }
            }
        }
    }

    // The metric is tracked before the listener runs, so the duration excludes the listener's own
    // work.
    private fun completeWithMetric(
        listener: CloudXArbiterListener,
        result: CloudXArbiterResult,
        start: TimeSource.Monotonic.ValueTimeMark,
    ) {
        metricsCollector.track(
            TelemetryMetric.MethodArbiter(
                duration = start.elapsedNow().inWholeMilliseconds,
            )
        )
        listener.onCompleted(result)
    }

    private fun fallbackResult(
        id: String,
        configuration: CloudXArbiterConfiguration,
    ): CXArbiterResult {
        // Picks the highest plaintext bid locally, using realized prices when a store is available.
        val selectedBid = highestPlaintextBid(
            configuration.bids, realizedPriceStore = realizedPriceStoreProvider(),
        )
        // A null selection is logged as an error for an empty list, or as a warning when bids
        // exist but none can be priced locally.
        if (selectedBid == null) {
            if (configuration.bids.isEmpty()) {
                logger.e("arbiter failed: no bids supplied")
            } else {
                logger.w("arbiter: no locally priceable bid among ${configuration.bids.size} candidates, returning NONE")
            }
        }

        return resultFor(
            id = id,
            selectedBid = selectedBid,
        )
    }

    // A null bid maps to the NONE platform, NONE's name, a null bid id and empty extras.
    private fun resultFor(
        id: String,
        selectedBid: CloudXArbiterBid?,
    ) = CXArbiterResult(
        id = id,
        platform = selectedBid?.platform ?: CloudXArbiterPlatform.NONE,
        platformName = selectedBid?.platformName ?: CloudXArbiterPlatform.NONE.name,
        bidId = selectedBid?.id,
        extras = selectedBid?.extras ?: emptyMap(),
    )
}

package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker

/**
 * Discovers MMP ad-revenue connectors (AppsFlyer, Adjust, Singular) via reflection
 * and registers them with [AdRevenueDispatcher].
 *
 * This follows the same pattern as [AdQualityConnectorResolver] — connector classes
 * are found by FQN only.
 *
 * Discovery is best-effort: if none of the candidate classes are present, nothing is
 * registered.
 */
internal object AdRevenueConnectorResolver {

    private val logger = CXLogger.forComponent("AdRevenueConnectorResolver")

    /** Fully-qualified class names probed in order. Any that implement [CloudXAdRevenueListener] get registered. */
    val DEFAULT_CANDIDATES = listOf(
        "io.cloudx.connector.appsflyer.Connector",
        "io.cloudx.connector.adjust.Connector",
        "io.cloudx.connector.singular.Connector",
    )

    /**
     * Attempts to load each candidate by FQN and register those that implement
     * [CloudXAdRevenueListener] with [AdRevenueDispatcher].
     *
     * @param candidates FQNs to probe.
     * @param tracker Optional telemetry sink.
     */
    fun resolveAndRegister(
        candidates: List<String> = DEFAULT_CANDIDATES,
        tracker: MetricsTelemetryTracker? = null,
    ) {
        // Unlike the quality resolver there is no break: every loadable candidate is registered,
        // so several connectors can receive revenue at once.
        for (fqn in candidates) {
            // Missing classes or ones not implementing the listener interface are skipped without
            // error.
            val listener = AdapterObjectLoader.load(fqn, logger, tracker) as? CloudXAdRevenueListener
                ?: continue
            // Registration is identity-deduplicated, so running the resolver twice does not
            // double-register the same instance, but a freshly loaded new instance would be added
            // again.
            AdRevenueDispatcher.register(listener)
            logger.i("Discovered ad-revenue connector: $fqn")
        }
    }
}

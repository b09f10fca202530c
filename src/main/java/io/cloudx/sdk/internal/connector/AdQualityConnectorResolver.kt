package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXAdQualityGate
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker

/**
 * Discovers the ad-quality connector implementation via reflection and installs it into
 * [AdQualityGateHolder]. The connector class is looked up by name only; the SDK core does
 * not reference it directly.
 *
 * Discovery is best-effort: if the connector class is absent, nothing is registered.
 */
internal object AdQualityConnectorResolver {

    private val logger = CXLogger.forComponent("AdQualityConnectorResolver")

    /** Fully-qualified class names probed in order. First that loads and implements [CloudXAdQualityGate] wins. */
    val DEFAULT_CANDIDATES = listOf(
        "io.cloudx.connector.appharbr.Connector",
    )

    /**
     * Attempts to load each candidate by FQN and register the first loadable
     * [CloudXAdQualityGate] implementation into [AdQualityGateHolder].
     *
     * @param candidates FQNs of connector gate implementations to probe.
     * @param tracker Optional telemetry sink.
     */
    fun resolveAndRegister(
        candidates: List<String> = DEFAULT_CANDIDATES,
        tracker: MetricsTelemetryTracker? = null,
    ) {
        for (fqn in candidates) {
            // A candidate that fails to load or does not implement the gate interface is skipped,
            // so a missing connector module leaves the slot untouched rather than failing.
            val gate = AdapterObjectLoader.load(fqn, logger, tracker) as? CloudXAdQualityGate ?: continue

            // Only installs if no gate is registered yet; an already registered gate
            // always wins over a discovered connector.
            if (AdQualityGateHolder.registerIfAbsent(gate)) {
                logger.i("Discovered ad-quality connector: $fqn")
                // The first installed gate ends the probe; later candidates are never loaded.
                break
            }
            val existing = AdQualityGateHolder.get()
            logger.i("Skipping ad-quality connector $fqn; explicit gate already registered: ${existing?.let { it::class.java.name }}")
            // Also stops here: once any gate occupies the slot, loading further candidates could
            // not install them anyway.
            break
        }
    }
}

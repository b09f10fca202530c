package io.cloudx.sdk.internal

import io.cloudx.sdk.internal.connector.AdQualityConnectorResolver

/**
 * Resolves and registers Ad Quality connectors, reporting through the context's metrics tracker.
 */
internal fun resolveAdQualityConnectors(sdkContext: CXSdkContext) {
    // Connectors found here report through the same metrics tracker the rest of this context uses.
    AdQualityConnectorResolver.resolveAndRegister(tracker = sdkContext.metricsTelemetryTracker)
}

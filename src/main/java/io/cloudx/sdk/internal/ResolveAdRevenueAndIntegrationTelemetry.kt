/*
 * Registers ad revenue connectors with the context's metrics tracker, then attaches integration
 * telemetry to the context's separate event tracker.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.internal.connector.AdRevenueConnectorResolver
import io.cloudx.sdk.internal.connector.IntegrationTelemetryResolver

internal fun resolveAdRevenueAndIntegrationTelemetry(sdkContext: CXSdkContext) {
    AdRevenueConnectorResolver.resolveAndRegister(tracker = sdkContext.metricsTelemetryTracker)
    IntegrationTelemetryResolver.resolveAndAttach(sdkContext.eventTelemetryTracker)
}

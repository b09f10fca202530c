/*
 * On each config apply, hands the new config to the event, metrics and crash telemetry trackers,
 * then syncs remote logging. Each tracker gets the shared payload plus its own endpoints and
 * settings.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.remotelog.RemoteLogWiring
import io.cloudx.sdk.internal.telemetry.CrashTelemetryTracker
import io.cloudx.sdk.internal.telemetry.EventTelemetryEndpoints
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker

internal class TelemetryRewire(
    private val event: EventTelemetryTracker,
    private val metrics: MetricsTelemetryTracker,
    private val crash: CrashTelemetryTracker,
    private val remoteLog: RemoteLogWiring,
) : ConfigRewire {

    /**
     * Reads only newSnapshot, so every tracker is refreshed on each apply whether or not its
     * values differ from oldSnapshot.
     */
    override suspend fun onApplied(oldSnapshot: ConfigSnapshot, newSnapshot: ConfigSnapshot) {
        val config = newSnapshot.config

        // Event telemetry.
        event.updatePayload(config.configPayload)
        // Event endpoints are built from the whole config, while the metrics and crash trackers
        // each take a single URL field.
        event.updateEndpoints(EventTelemetryEndpoints.create(config))
        event.updateEventsConfig(config.telemetryEventsConfig)

        // Metrics telemetry.
        metrics.updatePayload(config.configPayload)
        metrics.updateConfig(config.telemetryMetricsConfig)
        metrics.updateEndpoint(config.sdkMetricsEndpointUrl)

        // Crash telemetry.
        crash.updatePayload(config.configPayload)
        crash.updateEndpoint(config.sdkCrashEndpointUrl)

        // Remote log.
        remoteLog.sync(config)
    }
}

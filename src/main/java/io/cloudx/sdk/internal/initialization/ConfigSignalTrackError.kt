/*
 * Passes an event name and an optional reason straight to EventTelemetryTracker.trackError,
 * packaged as a two-argument function value.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker

internal class ConfigSignalTrackError(
    private val receiver: EventTelemetryTracker,
) : (String, String?) -> Unit {
    override fun invoke(event: String, reason: String?) {
        receiver.trackError(event, reason)
    }
}

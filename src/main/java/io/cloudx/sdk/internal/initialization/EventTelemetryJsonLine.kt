/*
 * A singleton function with no fields that turns a pending telemetry event into its JSON line
 * text.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.telemetry.PendingTelemetryEvent

internal object EventTelemetryJsonLine : (PendingTelemetryEvent) -> String {
    override fun invoke(event: PendingTelemetryEvent): String =
        event.toJsonLine()
}

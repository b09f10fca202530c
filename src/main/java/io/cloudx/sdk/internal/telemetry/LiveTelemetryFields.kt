package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.common.service.AppInForegroundState
import io.cloudx.sdk.internal.common.service.AppUptime
import io.cloudx.sdk.internal.connectioninfo.NetworkFacts
import io.cloudx.sdk.internal.connectioninfo.NetworkFactsSnapshot
import io.cloudx.sdk.internal.connectioninfo.putInto
import org.json.JSONObject

/**
 * Snapshot of live telemetry fields: network facts, app foreground state and app uptime.
 * Use [read] to capture the current values.
 */
internal data class LiveTelemetryFields(
    val networkFacts: NetworkFactsSnapshot,
    val appInForeground: Boolean?,
    val appUptimeMs: Long,
    /** Wall-clock time read alongside [appUptimeMs] (see [AppUptime.wallMillis]). */
    val appUptimeWallMs: Long,
) {
    /** Emit these live fields into an event header JSONObject. */
    fun putInto(header: JSONObject) {
        // A null foreground state is left out of the header, not written as null; the other fields
        // are always written.
        networkFacts.putInto(header)
        appInForeground?.let { header.put("appInForeground", it) }
        header.put("appUptimeMs", appUptimeMs)
        header.put("appUptimeWallMs", appUptimeWallMs)
    }

    companion object {
        /**
         * The four values are read one after another, not atomically; uptime and wall time are
         * read last, next to each other.
         */
        fun read(): LiveTelemetryFields = LiveTelemetryFields(
            networkFacts = NetworkFacts.current(),
            appInForeground = AppInForegroundState.isInForeground(),
            appUptimeMs = AppUptime.millis(),
            appUptimeWallMs = AppUptime.wallMillis(),
        )
    }
}

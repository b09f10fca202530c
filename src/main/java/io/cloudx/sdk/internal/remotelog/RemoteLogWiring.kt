package io.cloudx.sdk.internal.remotelog

import io.cloudx.sdk.internal.CXLogHandler
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.telemetry.RemoteLogTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryLogsConfig

/**
 * Adds or removes [RemoteLogHandler] on [CXLogger] based on the live config.
 *
 * Remote log config, endpoint and logs config are the sync inputs; the config payload is
 * refreshed on the current [RemoteLogTelemetryTracker] when the inputs are unchanged.
 */
internal class RemoteLogWiring(
    private val trackerFactory: (endpointUrl: String, configPayload: String, logsConfig: TelemetryLogsConfig) -> RemoteLogTelemetryTracker,
    private val addHandler: (CXLogHandler) -> Unit = CXLogger::addHandler,
    private val removeHandler: (CXLogHandler) -> Unit = CXLogger::removeHandler,
) {

    /**
     * Every entry point is synchronized with the fields below, so a stop can never interleave with
     * a rewire.
     */
    @Synchronized
    fun sync(config: Config) {
        // Once stopped, later config pushes are ignored for good; there is no restart path.
        if (stopped) return

        val sdkConfig = config.remoteLogConfig
        val endpoint = config.sdkLogEndpointUrl
        // Remote logging is off when either the config block or the endpoint is absent.
        val inputs = if (sdkConfig != null && endpoint != null) {
            Inputs(sdkConfig, endpoint, config.telemetryLogsConfig)
        } else {
            null
        }

        // Same live config already wired: only refresh the payload.
        if (inputs == this.inputs) {
            // Equal Inputs compare by value, so a config change that leaves these three unchanged
            // keeps the existing handler and tracker.
            tracker?.updatePayload(config.configPayload)
            return
        }

        // The old handler is removed before any new one is added, so at most one remote handler is
        // ever registered.
        handler?.let { removeHandler(it) }
        handler = null
        tracker = null
        // Recorded before the null check so that a later config that is also off matches and takes
        // the refresh path.
        this.inputs = inputs
        if (inputs == null) return

        val newTracker = trackerFactory(inputs.endpointUrl, config.configPayload, inputs.logsConfig)
        val newHandler = RemoteLogHandler(inputs.remoteLogConfig, newTracker)
        // The tracker is assigned before the handler is registered, so a payload refresh never
        // reaches a stale tracker.
        tracker = newTracker
        handler = newHandler
        addHandler(newHandler)
    }

    @Synchronized
    fun stop() {
        if (stopped) return
        // Set before teardown so any later sync returns at once.
        stopped = true
        handler?.let { removeHandler(it) }
        handler = null
        tracker = null
        inputs = null
    }

    private data class Inputs(
        val remoteLogConfig: RemoteLogConfig,
        val endpointUrl: String,
        val logsConfig: TelemetryLogsConfig,
    )

    private var handler: RemoteLogHandler? = null
    private var tracker: RemoteLogTelemetryTracker? = null
    private var inputs: Inputs? = null
    private var stopped = false
}

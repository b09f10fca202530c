package io.cloudx.sdk.internal.telemetry

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.time.TrustedClock
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.wire.v2.SDKBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.Volatile

/**
 * Persists crash events and sends them as crash telemetry on the next app launch.
 *
 * The caller provides the endpoint URL and config payload as constructor
 * arguments. All mutable fields are in-memory volatiles -- no SharedPreferences
 * reads/writes for config.
 */
internal class CrashTelemetryTracker(
    private val sdkBlock: SDKBlock,
    @Volatile private var configPayload: String,
    @Volatile private var endpointUrl: String?,
    private val api: CrashTelemetryApi,
    private val prefs: SharedPreferences,
    private val trustedClock: TrustedClock,
    private val scope: CoroutineScope = ThreadUtils.createIOScope("CrashTelemetryTracker")
) {
    private val logger = CXLogger.forComponent("CrashTelemetryTracker")

    /**
     * Cache this crash event in SharedPreferences for sending on next app launch.
     * Synchronously commits to disk.
     */
    @SuppressLint("ApplySharedPref")
    fun cacheCrash(message: String, stackTrace: String) {
        val payload = JSONObject().apply {
            // The timestamp comes from the trusted clock at caching time, not at send time, so it
            // reflects when the crash happened.
            put("header", newTelemetryHeader(clientTrustedTimestamp = trustedClock.now()))
            put("sdk", sdkBlock.toJson())
            // An empty config payload leaves the key out entirely instead of sending an empty
            // string.
            if (configPayload.isNotEmpty()) {
                put("configTelemetryPayload", configPayload)
            }
            put("message", message)
            put("stackTrace", stackTrace)
        }
        // commit() writes synchronously because this runs while the process is crashing; apply()
        // could be lost before the write reaches disk.
        prefs.edit()
            .putString(KEY_PENDING_CRASH, payload.toString())
            .commit()
        logger.d("Crash cached for next launch: $message")
    }

    /**
     * Send any pending cached crash from the previous app launch.
     * No-op when [endpointUrl] is null or no crash is cached.
     */
    fun sendPendingCrash() {
        // With no endpoint the cached crash stays in prefs and can still be sent once an endpoint
        // is known on a later launch.
        val url = endpointUrl ?: return
        val pendingJson = prefs.getString(KEY_PENDING_CRASH, null) ?: return
        // The cached crash is removed before the send is attempted, so a failed or corrupt send is
        // never retried on a later launch.
        prefs.edit().remove(KEY_PENDING_CRASH).apply()

        logger.d("Found pending crash, sending telemetry")
        scope.launch {
            // Unparseable stored JSON is logged and dropped; because the key was already removed,
            // it will not be read again.
            val payload = runCatching { JSONObject(pendingJson) }.getOrElse {
                logger.w("Discarding corrupt pending crash payload")
                return@launch
            }
            api.post(url, payload).also { result ->
                when (result) {
                    is CXResult.Success -> logger.d("Crash telemetry sent successfully")
                    is CXResult.Failure -> {
                        logger.w("Crash telemetry send failed: ${result.error.formattedMessage}")
                    }
                }
            }
        }
    }

    /**
     * Update the endpoint URL from an external source.
     */
    fun updateEndpoint(endpointUrl: String?) {
        // Fields are volatile so updates from another thread are seen by the next cacheCrash or
        // sendPendingCrash.
        this.endpointUrl = endpointUrl
    }

    /**
     * Update the config payload attached to cached crashes.
     */
    fun updatePayload(configPayload: String) {
        this.configPayload = configPayload
    }

    companion object {
        /**
         * A single key holds at most one pending crash; a new cacheCrash overwrites any crash not
         * yet sent.
         */
        private const val KEY_PENDING_CRASH = "pending_crash"
        private const val PREFS_NAME = "cloudx_crash_telemetry_store"

        fun create(
            context: Context,
            sdkBlock: SDKBlock,
            configPayload: String,
            endpointUrl: String?,
            api: CrashTelemetryApi,
            trustedClock: TrustedClock
        ): CrashTelemetryTracker {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return CrashTelemetryTracker(
                sdkBlock = sdkBlock,
                configPayload = configPayload,
                endpointUrl = endpointUrl,
                api = api,
                prefs = prefs,
                trustedClock = trustedClock
            )
        }
    }
}

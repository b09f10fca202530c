/*
 * Builds a snapshot of the active network's state from ConnectivityManager and reuses it for one
 * second. The singleton's current() hands off to a Reader built from the provider's connectivity
 * manager, its cellular generation and an elapsed-realtime clock. A call inside the TTL returns
 * the stored snapshot. Otherwise the Reader reads the facts again under separate guards, so a
 * failing platform call nulls its own fact rather than the whole snapshot. When no connectivity
 * manager can be had, every field is null.
 */
package io.cloudx.sdk.internal.connectioninfo

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import io.cloudx.sdk.internal.common.service.TimeProviderService

/**
 * Reads the network facts (raw connection type, network availability, network blocked state,
 * data saver, metered) with a short TTL cache.
 */
internal object NetworkFacts {

    /**
     * A snapshot stored at 5000 ms is reused by calls whose clock reads 5000 through 5999.
     */
    private const val TTL_MS = 1_000L

    /** API_N is when ConnectivityManager.getRestrictBackgroundStatus was introduced. */
    @Suppress("PropertyName")
    private const val API_N = 24

    /**
     * Reported when the read succeeded but found no capabilities, either because there is no
     * active network or because its capabilities came back null.
     */
    private const val NONE = "none"

    fun current(): NetworkFactsSnapshot = reader.current()

    /**
     * The lambdas look up the provider on each read, so a provider that becomes available later is
     * picked up; sdkInt is fixed when the object is created.
     */
    private val reader = Reader(
        connectivityManager = { ConnectionInfoProvider.currentOrNull()?.connectivityManager },
        cellularGeneration = { ConnectionInfoProvider.currentOrNull()?.mobileConnectionType() },
        sdkInt = Build.VERSION.SDK_INT,
        elapsedRealtime = TimeProviderService()::elapsedRealtime,
    )

    /**
     * Returned without being cached, so the next call tries to get a connectivity manager again.
     */
    private val UNKNOWN = NetworkFactsSnapshot(
        rawConnectionType = null,
        networkAvailable = null,
        networkBlocked = null,
        dataSaver = null,
        metered = null,
    )

    /**
     * Every source is called at read time, and a source that throws is treated as absent.
     */
    class Reader(
        private val connectivityManager: () -> ConnectivityManager?,
        private val cellularGeneration: () -> ConnectionType?,
        private val sdkInt: Int,
        private val elapsedRealtime: () -> Long,
    ) {

        // No lock: concurrent callers may both recompute and store a snapshot.
        @Volatile
        private var cached: Cached? = null

        fun current(): NetworkFactsSnapshot {
            // Without a clock reading the TTL cache is neither consulted nor filled.
            val now = read { elapsedRealtime() }
            // The age must be 0..999 ms. A clock reading earlier than the stored one gives a
            // negative age, and a null clock skips the cache, so both force a fresh read.
            cached?.takeIf { now != null && now - it.atMs in 0..<TTL_MS }?.let { return it.facts }
            val cm = read { connectivityManager() } ?: return UNKNOWN
            // The snapshot is stored with the clock reading taken before the reads, and only when
            // that reading exists.
            return snapshot(cm).also { fresh -> now?.let { cached = Cached(fresh, it) } }
        }

        /** Runs [block], turning exceptions and linkage errors into null. */
        private inline fun <T> read(block: () -> T): T? =
            try {
                block()
            } catch (e: Exception) {
                null
            } catch (e: LinkageError) {
                null
            }

        @SuppressLint("NewApi", "MissingPermission")
        private fun snapshot(cm: ConnectivityManager): NetworkFactsSnapshot {
            // null when the active network could not be read at all
            val network = read { ActiveNetwork(cm.activeNetwork?.let(cm::getNetworkCapabilities)) }
            // A null network means the read failed, which gives null type and availability; a
            // network with null capabilities gives "none" and false.
            val capabilities = network?.capabilities
            @Suppress("DEPRECATION")
            return NetworkFactsSnapshot(
                rawConnectionType = if (network != null) read { if (capabilities == null) NONE else rawConnectionType(capabilities) } else null,
                networkAvailable = if (network != null) capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false else null,
                networkBlocked = read { cm.activeNetworkInfo?.detailedState == NetworkInfo.DetailedState.BLOCKED },
                dataSaver = if (sdkInt >= API_N) read {
                    // Only the ENABLED status counts as data saver on. Other statuses give false,
                    // and below API 24 the field is null.
                    cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                } else null,
                metered = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)?.not(),
            )
        }

        /** VPN wraps an underlying transport, so it must be checked before wifi/cellular. */
        private fun rawConnectionType(capabilities: NetworkCapabilities): String =
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                // A failed generation read or an unrecognised generation maps to
                // "cellular_unknown".
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> when (read { cellularGeneration() }) {
                    ConnectionType.Mobile2g -> "cellular_2g"
                    ConnectionType.Mobile3g -> "cellular_3g"
                    ConnectionType.Mobile4g -> "cellular_4g"
                    ConnectionType.Mobile5g -> "cellular_5g"
                    else -> "cellular_unknown"
                }
                else -> "other"
            }

        // Holding the capabilities in an object lets a failed read (null object) be told apart
        // from a network whose capabilities are null.
        private class ActiveNetwork(val capabilities: NetworkCapabilities?)

        // atMs is the elapsedRealtime value read before the snapshot was built.
        private class Cached(val facts: NetworkFactsSnapshot, val atMs: Long)
    }
}

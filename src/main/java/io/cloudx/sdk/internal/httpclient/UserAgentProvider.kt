package io.cloudx.sdk.internal.httpclient

import android.content.Context
import android.webkit.WebSettings

import androidx.annotation.VisibleForTesting

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.deviceinfo.DeviceInfoProvider
import io.cloudx.sdk.internal.util.ContextSingleton

/**
 * Provides the device user agent sent on outgoing requests.
 *
 * The preferred value is the user agent a WebView would send on this device
 * ([WebSettings.getDefaultUserAgent]). A resolved value is persisted via [UserAgentStore] so the next
 * process can seed from it; when nothing is known yet, a WebView-shaped user agent is composed from
 * [DeviceInfoProvider] data.
 */
internal class UserAgentProvider(
    private val context: Context,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val store: UserAgentStore = SharedPreferencesUserAgentStore(context),
) {

    private val logger: CloudXLogger = CXLogger.forComponent("UserAgentProvider")

    /** Guards [seedAttempted], [warmedUserAgent] and [resolvedInProcess] updates. */
    private val lock = Any()

    /** Whether the one-time cached-seed pass has been attempted yet in this process. */
    private var seedAttempted = false

    /**
     * The user agent, once known: the cached seed from [seedFromCache], later replaced by the
     * in-process WebView resolve from [warmUp].
     */
    @Volatile
    private var warmedUserAgent: String? = null

    /** Whether [warmUp] has already resolved the WebView user agent in this process. */
    @Volatile
    private var resolvedInProcess = false

    /**
     * Runs the one-time cached-seed pass if it hasn't run yet in this process: reads the stored user
     * agent and, unless one is already known, keeps a non-blank value as [warmedUserAgent].
     * A failing store read is ignored.
     */
    fun seedFromCache() {
        synchronized(lock) {
            if (seedAttempted) return
            seedAttempted = true
            // A value set by warmUp before the seed pass wins over the stored one, which may be
            // stale.
            if (warmedUserAgent != null) return
            warmedUserAgent = runCatching { store.read() }.getOrNull()?.takeIf { it.isNotBlank() }
        }
    }

    /**
     * A WebView-shaped user agent composed from the device's OS version and model, used when no
     * WebView user agent is available. Blank values fall back to `10` and `Android`.
     */
    private fun fallbackUserAgent(): String {
        val info = deviceInfoProvider.deviceInfo
        // ifBlank maps blank to null so the elvis default applies; an empty OS version gives
        // "Android 10".
        val osVersion = info.osVersion.ifBlank { null } ?: "10"
        val model = info.model.ifBlank { null } ?: "Android"
        val mobileToken = if (info.isTablet) "" else "Mobile "
        return "Mozilla/5.0 (Linux; Android $osVersion; $model) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/131.0.0.0 ${mobileToken}Safari/537.36"
    }

    /**
     * The user agent a WebView would send on this device ([WebSettings.getDefaultUserAgent]), or
     * `null` if it is unavailable, blank or the lookup fails. Resolved once, on first access.
     */
    private val webViewUserAgent: String? by lazy {
        try {
            // The lazy delegate caches a null result too, so a failed lookup is never retried in
            // this process.
            WebSettings.getDefaultUserAgent(context)?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            logger.w("Failed to get WebView user agent", e)
            null
        }
    }

    /** The WebView user agent, else the composed fallback. Lazily computed on first access. */
    @VisibleForTesting
    internal val userAgent: String by lazy { webViewUserAgent ?: fallbackUserAgent() }

    /** The current best user agent, or the composed fallback while none is known yet. */
    fun userAgentOrFallback(): String = warmedUserAgent ?: fallbackUserAgent()

    /** The current best user agent, or `null` while none is known yet. */
    fun userAgentOrNull(): String? = warmedUserAgent

    /**
     * Seeds from the cache if needed, then resolves the WebView user agent once per process and
     * keeps it as the current value. A changed value is persisted via [UserAgentStore]; a failing
     * write is only logged.
     */
    fun warmUp() {
        // Fast path without the lock; a racing second call re-enters, finds the value equal and
        // skips the write.
        if (resolvedInProcess) return
        seedFromCache()
        // With no WebView user agent, resolvedInProcess stays false and the seeded or fallback
        // value remains current.
        val resolved = webViewUserAgent ?: return
        val unchanged = synchronized(lock) {
            // Compared under the lock so a concurrent seed cannot slip between the check and the
            // assignment.
            val same = warmedUserAgent == resolved
            warmedUserAgent = resolved
            resolvedInProcess = true
            same
        }
        // The store write runs outside the lock so disk work never blocks readers or the seed
        // pass; a value equal to the seed is not rewritten.
        if (!unchanged) {
            runCatching { store.write(resolved) }.onFailure { e ->
                logger.w("Could not persist the WebView user agent", e)
            }
        }
    }

    companion object {
        /**
         * One instance per process, so the seed pass and the WebView resolve happen once.
         */
        private val singleton = ContextSingleton { context ->
            UserAgentProvider(context, DeviceInfoProvider.instance(context))
        }

        fun instance(context: Context): UserAgentProvider = singleton.get(context)
    }
}

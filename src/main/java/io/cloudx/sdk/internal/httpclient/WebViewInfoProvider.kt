package io.cloudx.sdk.internal.httpclient

import android.content.Context

import androidx.webkit.WebViewCompat

import io.cloudx.sdk.internal.util.ContextSingleton

/**
 * Resolves and caches the device's active system WebView version
 * ([WebViewCompat.getCurrentWebViewPackage]`.versionName`), or `null` if WebView is unavailable.
 * [warmUp] performs the lookup; [versionOrNull] only reads the cached value.
 */
internal class WebViewInfoProvider(
    /** The lookup producing the version string. */
    private val resolveVersion: () -> String?,
) {

    /** The cached WebView version, or `null` if not yet warmed or if WebView is unavailable. */
    @Volatile
    private var warmedVersion: String? = null

    /** The cached WebView version, or `null` if not yet warmed or if WebView is unavailable. */
    fun versionOrNull(): String? = warmedVersion

    /**
     * Resolves the version via [resolveVersion] and caches a non-null result. A failing lookup is
     * ignored and leaves the cached value unchanged.
     */
    fun warmUp() {
        // Catching keeps warmUp from failing the caller when WebView is missing or being updated.
        val version: String? = runCatching { resolveVersion() }.getOrNull()
        // A null result leaves an earlier good version in place, so repeated warmUp calls can only
        // fill the value, never clear it.
        if (version != null) {
            warmedVersion = version
        }
    }

    companion object {
        /**
         * The lookup is deferred into a lambda, so creating the singleton does no WebView work
         * until warmUp.
         */
        private val singleton = ContextSingleton { context ->
            WebViewInfoProvider { WebViewCompat.getCurrentWebViewPackage(context)?.versionName }
        }

        fun instance(context: Context): WebViewInfoProvider = singleton.get(context)
    }
}

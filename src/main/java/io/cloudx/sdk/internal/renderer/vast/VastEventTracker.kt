package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.util.withIOContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Fires tracker URLs as fire-and-forget `GET` requests; only `https` tracker URLs are sent, over an OkHttp client
 * that does not follow SSL redirects.
 */
internal class VastEventTracker(
    httpClient: OkHttpClient,
    private val scope: CoroutineScope,
    private val telemetry: RendererTelemetry,
) {

    /**
     * A derived client shares the caller's pool and dispatcher; turning off SSL redirects keeps a
     * redirect from moving a beacon off HTTPS.
     */
    private val httpClient = httpClient.newBuilder()
        .followSslRedirects(false)
        .build()

    /** Global `"$eventKey|$url"` dedup. */
    private val firedKeys = Collections.newSetFromMap<String>(ConcurrentHashMap())

    /** Event keys that had at least one tracker URL requested. */
    private val requestedEventKeys = Collections.newSetFromMap<String>(ConcurrentHashMap())

    fun fireImpressions(urls: List<String>, macros: VastMacroValues) = fire(IMPRESSION_KEY, urls, macros)

    fun fireViewableImpressions(urls: List<String>, macros: VastMacroValues) = fire(VIEWABLE_IMPRESSION_KEY, urls, macros)

    fun fireTrackingEvent(event: VastTrackingEvent, urls: List<String>, macros: VastMacroValues) =
        fire(event.xmlName, urls, macros)

    fun fireProgress(urls: List<String>, macros: VastMacroValues) = fire(PROGRESS_KEY, urls, macros)

    /**
     * Each card index gets its own key, so the same click URL still fires once per card.
     */
    fun fireClickTrackings(urls: List<String>, macros: VastMacroValues, cardIndex: Int? = null) =
        fire(if (cardIndex == null) CLICK_KEY else "$CLICK_KEY:$cardIndex", urls, macros)

    fun fireEndCardSkip(urls: List<String>, macros: VastMacroValues, cardIndex: Int) =
        fire("$END_CARD_SKIP_KEY:$cardIndex", urls, macros)

    /**
     * Fires `<Error>` trackers with [vastErrorCode] and [assetUri] as macro values; fire-and-forget; dropped (with reason)
     * if the substituted length exceeds 10 KB, the scheme is not HTTPS, or the response status is outside 200..399.
     */
    fun fireError(errorUrls: List<String>, vastErrorCode: Int, assetUri: String?) {
        val macros = VastMacroValues(null, assetUri, vastErrorCode)
        // The error code is part of the key, so the same error URL fires once per distinct code.
        fire("$ERROR_KEY:$vastErrorCode", errorUrls, macros)
    }

    /** True if at least one tracker URL was requested for [eventKey] (regardless of success/failure). */
    fun wasRequested(eventKey: String): Boolean = eventKey in requestedEventKeys

    private fun fire(eventKey: String, urls: List<String>, macros: VastMacroValues) {
        // Marked as requested even if every URL is later dropped or deduplicated, so wasRequested
        // means an attempt was made, not that a beacon was sent.
        if (urls.isNotEmpty()) requestedEventKeys.add(eventKey)
        for (url in urls) {
            val dedupKey = "$eventKey|$url"
            // The dedup key is taken before the scheme, length and parse checks, so a URL that
            // gets dropped is also never retried for the same event key.
            if (!firedKeys.add(dedupKey)) continue
            // The scheme is checked on the raw URL before macro substitution, so a substituted
            // value can't change which scheme is allowed.
            val scheme = url.trim().substringBefore(':', "").lowercase(Locale.ROOT)
            if (scheme != "https") {
                drop(eventKey, if (scheme == "http") "https_required" else "disallowed_scheme")
                continue
            }
            val resolved = VastMacros.substitute(url, macros)
            // The length is measured after substitution, because expanded macros can push a short
            // template past 10,240 characters.
            if (resolved.length > MAX_TRACKER_URL_LENGTH) {
                drop(eventKey, "url_length_exceeded")
                continue
            }
            if (resolved.toHttpUrlOrNull() == null) {
                drop(eventKey, "invalid_url")
                continue
            }
            scope.launch { fireBeacon(eventKey, resolved) }
        }
    }

    private suspend fun fireBeacon(eventKey: String, url: String) {
        withIOContext {
            try {
                // The response is closed by use; the body is never read, only the status code
                // matters.
                httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    if (response.code !in 200..399) {
                        drop(eventKey, "http_failure")
                    } else {
                        CXLogger.d(TAG, "Fired VAST '$eventKey' beacon.")
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                drop(eventKey, "http_failure")
                CXLogger.d(TAG, "VAST '$eventKey' beacon failed: ${e.message}")
            }
        }
    }

    private fun drop(eventKey: String, reason: String) {
        telemetry.track("renderer_vast_tracker_dropped", reason)
        CXLogger.d(TAG, "Dropped VAST tracker for '$eventKey': $reason")
    }

    companion object {
        private const val TAG = "VastEventTracker"

        /** Event keys. */
        const val IMPRESSION_KEY = "impression"
        const val VIEWABLE_IMPRESSION_KEY = "viewableImpression"
        const val PROGRESS_KEY = "progress"
        const val CLICK_KEY = "click"
        const val END_CARD_SKIP_KEY = "endCardSkip"

        /** Hard cap on a substituted tracker URL. */
        const val MAX_TRACKER_URL_LENGTH = 10 * 1024

        /** Key prefix used for the `<Error>` fire (`"$ERROR_KEY:$code"`). */
        const val ERROR_KEY = "error"
    }
}

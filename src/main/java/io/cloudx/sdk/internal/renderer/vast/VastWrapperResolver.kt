/*
 * Follows a VAST wrapper chain until it reaches an inline ad, then merges the tracking data of
 * every wrapper into that ad. Each loop pass in resolve parses the current XML. A wrapper is
 * recorded and its tag URI is fetched over HTTPS, with limits on time and body size. An inline
 * document ends the loop. Any failure along the way returns with the error URLs of the wrappers
 * seen so far attached, so callers can notify every hop.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/** Resolves VAST wrapper chains into a single inline ad with merged tracking URLs. */
internal class VastWrapperResolver internal constructor(
    private val parser: VastParser,
    httpClient: OkHttpClient,
    timeout: Duration = WRAPPER_FETCH_TIMEOUT,
) {
    /**
     * The call timeout bounds the whole request, including the body read. Redirects that switch
     * between HTTP and HTTPS are not followed.
     */
    private val httpClient = httpClient.newBuilder()
        .callTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .followSslRedirects(false)
        .build()

    /**
     * The wrappers list holds the chain outermost first. Its order drives the firing order in
     * flatten and the error URL order in withWrapperErrors.
     */
    suspend fun resolve(xml: String): CXResult<VastResolvedAd> {
        var currentXml = xml
        var redirectCount = 0
        val wrappers = mutableListOf<VastAd>()

        while (true) {
            val document = when (val parsed = parser.parse(currentXml)) {
                is CXResult.Failure -> return parsed.withWrapperErrors(wrappers)
                is CXResult.Success -> parsed.value
            }
            when (document) {
                is VastDocument.Inline -> return VastResolvedAd(
                    ad = flatten(document.ad, wrappers),
                    wrapperDepth = redirectCount,
                ).toSuccess()

                is VastDocument.Wrapper -> {
                    // The wrapper is added before the depth check, so its own error URLs are
                    // included in the depth failure.
                    wrappers += document.wrapperAd
                    // The counter is checked before fetching. Five wrappers are followed (count 5
                    // is not above 5), but a sixth fails with 302. The inline ad's wrapperDepth is
                    // therefore 0 to 5.
                    if (++redirectCount > MAX_WRAPPER_DEPTH) {
                        return vastFailure(302, "VAST wrapper chain exceeds 5 levels.")
                            .withWrapperErrors(wrappers)
                    }
                    currentXml = when (val fetched = fetch(document.adTagUri)) {
                        is CXResult.Failure -> return fetched.withWrapperErrors(wrappers)
                        is CXResult.Success -> fetched.value
                    }
                }
            }
        }
    }

    private suspend fun fetch(uri: String): CXResult<String> {
        // The scheme is checked case-insensitively before parsing, so plain HTTP tags fail with
        // 300 and no request is made.
        if (!uri.startsWith("https://", ignoreCase = true)) {
            return vastFailure(300, "VASTAdTagURI must be HTTPS: $uri")
        }
        val httpUrl = uri.toHttpUrlOrNull() ?: return vastFailure(300, "Invalid VASTAdTagURI: $uri")

        return withIOContext {
            try {
                // execute blocks the thread, which is why the call runs in the IO context. use
                // closes the response on every return path.
                httpClient.newCall(Request.Builder().url(httpUrl).get().build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        return@withIOContext vastFailure(
                            300,
                            "Wrapper fetch returned HTTP ${response.code}.",
                        )
                    }
                    val body = response.body
                        ?: return@withIOContext vastFailure(300, "Wrapper fetch returned an empty body.")
                    val source = body.source()
                    // Requesting one byte past the limit tells whether the body is larger than allowed.
                    if (source.request(MAX_WRAPPER_RESPONSE_BYTES.toLong() + 1L)) {
                        return@withIOContext vastFailure(
                            300,
                            "Wrapper response exceeds $MAX_WRAPPER_RESPONSE_BYTES bytes.",
                        )
                    }
                    // The charset comes from Content-Type when it names one; otherwise UTF-8 is
                    // used.
                    source.buffer.readString(
                        body.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    ).toSuccess()
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of reporting a VAST
                // error.
                throw error
            } catch (error: InterruptedIOException) {
                vastFailure(301, "Wrapper fetch timed out: $uri", error)
            } catch (error: IOException) {
                vastFailure(300, "Wrapper fetch failed: ${error.message}", error)
            }
        }
    }

    private fun flatten(inline: VastAd, wrappers: List<VastAd>): VastAd {
        if (wrappers.isEmpty()) return inline

        // A linked map keeps events in first-seen order. Each event's URLs are listed outermost
        // wrapper first, and duplicates are dropped when the ad is rebuilt.
        val trackingEvents = linkedMapOf<VastTrackingEvent, MutableList<String>>()
        // Outer wrappers fire first.
        (wrappers + inline).forEach { source ->
            source.linear.trackingEvents.forEach { (event, urls) ->
                trackingEvents.getOrPut(event) { mutableListOf() }.addAll(urls)
            }
        }
        // Progress events are keyed by offset, so equal offsets from different levels merge into
        // one event.
        val progressEvents = linkedMapOf<VastSkipOffset, MutableList<String>>()
        (wrappers + inline).forEach { source ->
            source.linear.progressEvents.forEach { event ->
                progressEvents.getOrPut(event.offset) { mutableListOf() }.addAll(event.urls)
            }
        }

        val impressionUrls = (wrappers.flatMap(VastAd::impressionUrls) + inline.impressionUrls).distinct()
        val errorUrls = (wrappers.flatMap(VastAd::errorUrls) + inline.errorUrls).distinct()
        val viewableImpressionUrls =
            (wrappers.flatMap(VastAd::viewableImpressionUrls) + inline.viewableImpressionUrls).distinct()
        val verifications = (wrappers.flatMap(VastAd::verifications) + inline.verifications).distinct()
        // Companions list the inline ad's first, unlike the other merged lists, which put wrappers
        // first.
        val companions = (inline.companions + wrappers.flatMap(VastAd::companions)).distinct()

        return inline.copy(
            impressionUrls = impressionUrls,
            errorUrls = errorUrls,
            viewableImpressionUrls = viewableImpressionUrls,
            linear = inline.linear.copy(
                trackingEvents = trackingEvents.mapValues { it.value.distinct() },
                progressEvents = progressEvents.map { (offset, urls) -> VastProgressEvent(offset, urls.distinct()) },
                clickTrackingUrls = (
                    wrappers.flatMap { it.linear.clickTrackingUrls } + inline.linear.clickTrackingUrls
                ).distinct(),
            ),
            companions = companions,
            verifications = verifications,
        )
    }

    /**
     * Only failures whose cause is a VastException are rebuilt. The URLs already on the failure
     * come first, then each wrapper's error URLs, outermost first. If the merged list is empty,
     * the failure is returned unchanged.
     */
    private fun CXResult.Failure.withWrapperErrors(
        wrappers: List<VastAd>,
    ): CXResult.Failure {
        val cause = error.cause as? VastException ?: return this
        val allWrapperErrors = (cause.wrapperErrorUrls + wrappers.flatMap(VastAd::errorUrls)).distinct()
        return if (allWrapperErrors.isEmpty()) {
            this
        } else {
            vastFailure(
                code = cause.vastErrorCode,
                message = cause.message ?: "VAST wrapper error",
                cause = cause.cause,
                wrapperErrorUrls = allWrapperErrors,
            )
        }
    }

    companion object {
        const val MAX_WRAPPER_DEPTH = 5
        const val MAX_WRAPPER_RESPONSE_BYTES = 2 * 1024 * 1024
        val WRAPPER_FETCH_TIMEOUT = 5.seconds
    }
}

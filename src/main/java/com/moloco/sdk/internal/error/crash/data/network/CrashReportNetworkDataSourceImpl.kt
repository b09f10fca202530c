package com.moloco.sdk.internal.error.crash.data.network

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.DispatcherProvider
import com.moloco.sdk.internal.scheduling.defaultDispatcherProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.requestTimeout
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.withContext

/**
 * Sends pre-built Sentry Envelope bytes to the Sentry backend over the SDK's Ktor HTTP client.
 *
 * Carries the DSN-derived `X-Sentry-Auth` header and, when gzip compression of the body
 * succeeds, posts the compressed bytes with a `Content-Encoding: gzip` header.
 *
 * @property httpClient The [HttpClient] instance used to issue requests.
 * @property authHeader The `X-Sentry-Auth` header value, or null when the DSN could not be parsed.
 * @property nowMillis Source of wall-clock time (epoch millis) for Retry-After parsing.
 * @property dispatcherProvider Provides the IO dispatcher the request runs on.
 */
class CrashReportNetworkDataSourceImpl(
    private val httpClient: HttpClient,
    private val authHeader: String? = null,
    private val nowMillis: () -> Long = System::currentTimeMillis,
    private val dispatcherProvider: DispatcherProvider = defaultDispatcherProvider(),
) : CrashReportSender {

    override suspend fun send(endpointUrl: String, body: ByteArray): SendResult {
        return withContext(dispatcherProvider.io) {
            try {
                // Best-effort: a gzip failure falls back to the raw envelope.
                val gzipped = runCatching { gzip(body) }.getOrNull()
                MolocoLogger.info(
                    tag,
                    "POST crash envelope → $endpointUrl (${body.size} bytes" +
                        (gzipped?.let { ", gzip ${it.size} bytes" } ?: "") +
                        ", auth=${authHeader != null})",
                )
                // Decodes the whole envelope as UTF-8 text, so this runs on every send regardless
                // of size.
                MolocoLogger.debugBuildLog(tag, "Crash envelope body:\n" + body.decodeToString())
                // The compressed bytes are posted only when gzip succeeded; the header added below
                // must match this choice.
                val payload = gzipped ?: body
                val response = httpClient.post(endpointUrl) {
                    setBody(payload)
                    if (gzipped != null) {
                        headers { append(HttpHeaders.ContentEncoding, "gzip") }
                    }
                    contentType(ContentType.parse("application/x-sentry-envelope"))
                    authHeader?.let { header ->
                        headers { append("X-Sentry-Auth", header) }
                    }
                    // Caps the request at 10 seconds so a stalled backend surfaces as an exception
                    // and becomes Failure.
                    requestTimeout(10000L)
                }
                MolocoLogger.info(
                    tag,
                    "Crash envelope response: ${response.status.value} from $endpointUrl",
                )
                return@withContext classifyResponse(response)
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being reported as a
                // failed send.
                throw e
            } catch (e: Exception) {
                MolocoLogger.error(tag, "Crash report POST failed", e)
                return@withContext SendResult.Failure.INSTANCE
            }
        }
    }

    /**
     * Order matters: 429 is checked before the general 4xx range so it yields RetryAfter, not
     * HttpError; 3xx and 5xx fall through to Failure.
     */
    private fun classifyResponse(response: HttpResponse): SendResult {
        val statusCode = response.status.value
        return when {
            statusCode in 200..299 -> SendResult.Success.INSTANCE
            statusCode == 429 -> SendResult.RetryAfter(
                parseRetryAfter(response.headers[HttpHeaders.RetryAfter]),
            )
            statusCode in 400..499 -> SendResult.HttpError(statusCode)
            else -> SendResult.Failure.INSTANCE
        }
    }

    /**
     * Parses the HTTP `Retry-After` header: either a delta in seconds (e.g. `"120"`) or an
     * absolute HTTP-date ("EEE, dd MMM yyyy HH:mm:ss zzz").
     *
     * @return delay in ms to honor (already clamped to ≥ 0), or null when unparseable.
     */
    private fun parseRetryAfter(headerValue: String?): Long? {
        val trimmed = headerValue?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Numeric form wins first; fractional values are kept, so "1.5" gives 1500 ms and a
        // negative delta clamps to 0.
        trimmed.toDoubleOrNull()?.let { seconds ->
            return (seconds * 1000).toLong().coerceAtLeast(0L)
        }
        // HTTP date form is pure ASCII → Locale.US is correct here.
        return try {
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                .parse(trimmed)
            // A date already in the past gives 0 rather than a negative delay.
            date?.let { (it.time - nowMillis()).coerceAtLeast(0L) }
        } catch (_: Exception) {
            null
        }
    }

    private fun gzip(data: ByteArray): ByteArray {
        // Initial buffer is sized at half the input; it grows if compression saves less than that.
        val bos = ByteArrayOutputStream(data.size / 2)
        // Closing the stream via use writes the gzip trailer; reading bos before closing would
        // give an incomplete stream.
        GZIPOutputStream(bos).use { it.write(data) }
        return bos.toByteArray()
    }

    companion object {
        private const val tag = "CrashReportNetworkDataSource"
    }
}

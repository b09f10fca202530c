/*
 * Sends one JSON telemetry payload to a URL with an HTTP POST and returns the outcome as a
 * CXResult instead of throwing. The request carries the payload-version, bearer-auth and internal
 * markers, and its body is serialized up front. It then runs on the IO context through
 * executeWithRetry with exponential backoff. The transport is the injected OkHttpClient when one
 * is given, otherwise a gzip client looked up for the target URL on each call. Status codes and
 * exceptions are mapped to CloudXErrorCode values, while coroutine cancellation is rethrown.
 */
package io.cloudx.sdk.internal.telemetry

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.httpclient.JSON_MEDIA_TYPE
import io.cloudx.sdk.internal.httpclient.RetryStrategy
import io.cloudx.sdk.internal.httpclient.executeWithRetry
import io.cloudx.sdk.internal.httpclient.markInternal
import io.cloudx.sdk.internal.httpclient.retryAfterOrNull
import io.cloudx.sdk.internal.httpclient.withBearerAuth
import io.cloudx.sdk.internal.httpclient.withPayloadVersionV3
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException

class MetricsTelemetryApi(
    private val context: Context,
    private val appKey: String,
    /**
     * Optional transport. When null, a gzip client is resolved per call via
     * [CloudXHttpClient.gzipClientFor] for the destination URL (see [clientFor]).
     */
    private val httpClient: OkHttpClient? = null,
) {

    // Resolve the transport per call against the destination URL; an injected
    // client is used as is.
    private fun clientFor(endpointUrl: String): OkHttpClient =
        httpClient ?: CloudXHttpClient.gzipClientFor(context, endpointUrl)

    suspend fun post(url: String, payload: JSONObject): CXResult<Unit> {
        // A malformed URL makes the builder throw IllegalArgumentException, which is returned as
        // INTERNAL_ERROR before any network work.
        val requestBuilder = try {
            Request.Builder()
                .url(url)
                .withPayloadVersionV3()
                .withBearerAuth(appKey)
                .markInternal()
        } catch (e: IllegalArgumentException) {
            return CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
        }

        val body = payload.toString().toRequestBody(JSON_MEDIA_TYPE)
        val request = requestBuilder.post(body).build()

        // Up to 3 attempts with exponential backoff.
        return withIOContext {
            try {
                clientFor(url).executeWithRetry(request, RetryStrategy.Exponential(maxRetries = 2))
                    .use { response ->
                        val responseBody = response.body?.string().orEmpty()
                        // Cases are checked in order, so 429 is matched before the 400..499 range;
                        // for example, 503 gives NETWORK_SERVER_ERROR with the message "HTTP 503:
                        // <body>", and 302 falls through to NETWORK_ERROR.
                        when (response.code) {
                            // 200 and 204 are both accepted as success.
                            200, 204 -> Unit.toSuccess()

                            // The Retry-After value, if any, is passed as the cause with no
                            // message.
                            429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(
                                cause = response.retryAfterOrNull(),
                            )

                            401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                                "HTTP ${response.code}: $responseBody",
                            )

                            in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                                "HTTP ${response.code}: $responseBody",
                            )

                            in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure(
                                "HTTP ${response.code}: $responseBody",
                            )

                            else -> CloudXErrorCode.NETWORK_ERROR.toFailure(
                                "HTTP ${response.code}: $responseBody",
                            )
                        }
                    }
            } catch (e: CancellationException) {
                throw e // Preserve structured concurrency
            } catch (e: InterruptedIOException) {
                // InterruptedIOException, which covers socket timeouts, is a subtype of
                // IOException, so it must be caught first to be reported as NETWORK_TIMEOUT.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                // Any other exception from the client or the retry helper becomes INTERNAL_ERROR.
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }

}

/*
 * Posts a crash telemetry JSON payload to a given URL and reports the outcome as a CXResult
 * instead of throwing. post builds an authenticated request, picks the injected client or a
 * per-endpoint gzip client, and runs the call with exponential retry on the IO context. Each HTTP
 * status and exception is mapped to a CloudXErrorCode; only coroutine cancellation escapes as an
 * exception.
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
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends crash events to the crash telemetry endpoint.
 *
 * @param context used to build the default gzip-enabled OkHttp client
 * @param appKey  sent as Bearer token in Authorization header
 * @param httpClient OkHttp client for sending requests. When null, uses shared
 *   gzip client.
 */
internal class CrashTelemetryApi(
    private val context: Context,
    private val appKey: String,
    private val httpClient: OkHttpClient? = null
) {

    /**
     * An injected client always wins, so the endpoint URL only matters when httpClient is null.
     */
    private fun clientFor(endpointUrl: String): OkHttpClient =
        httpClient ?: CloudXHttpClient.gzipClientFor(context, endpointUrl)

    @Suppress("TooGenericExceptionCaught")
    suspend fun post(url: String, payload: JSONObject): CXResult<Unit> {
        // OkHttp's builder throws IllegalArgumentException for a malformed URL, which becomes an
        // INTERNAL_ERROR failure before any network work starts.
        val request = try {
            Request.Builder()
                .url(url)
                .withPayloadVersionV3()
                .withBearerAuth(appKey)
                .markInternal()
                .post(payload.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()
        } catch (e: IllegalArgumentException) {
            return CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
        }

        val client = clientFor(url)
        val strategy = RetryStrategy.Exponential(3)

        return withIOContext {
            try {
                // use closes the response whichever branch returns; a missing body is read as an
                // empty string.
                client.executeWithRetry(request, strategy, null).use { response ->
                    val body = response.body?.string() ?: ""
                    // Branch order matters: 429 must precede the 400..499 range to get its own
                    // code, and a 302 falls to else as NETWORK_ERROR "HTTP 302: body".
                    when (response.code) {
                        200, 204 -> Unit.toSuccess()
                        // The Retry-After value, if present, is carried as the failure cause
                        // rather than a message.
                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(
                            cause = response.retryAfterOrNull()
                        )
                        401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            "HTTP ${response.code}: $body"
                        )
                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            "HTTP ${response.code}: $body"
                        )
                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure(
                            "HTTP ${response.code}: $body"
                        )
                        else -> CloudXErrorCode.NETWORK_ERROR.toFailure(
                            "HTTP ${response.code}: $body"
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of being swallowed by the generic
                // Exception catch below.
                throw e
            } catch (e: InterruptedIOException) {
                // Must precede IOException because InterruptedIOException, including OkHttp socket
                // timeouts, is a subclass of it.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }
}

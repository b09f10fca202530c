/*
 * Sends a batch of telemetry events as one JSON array in a POST and turns the outcome into a
 * CXResult instead of throwing. post builds the request and picks an HTTP client, then runs the
 * call with the current exponential retry strategy inside withIOContext. updateRetry swaps that
 * strategy at any time. HTTP status codes and exceptions become CloudXErrorCode failures, but
 * cancellation is always rethrown.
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * maxRetries and baseDelayMs only seed the first retry strategy, and updateRetry can replace it
 * later.
 */
internal class EventTelemetryApi(
    private val context: Context,
    private val appKey: String,
    maxRetries: Int = 3,
    baseDelayMs: Long = 1000L,
    private val httpClient: OkHttpClient? = null,
) {
    /**
     * Volatile so a strategy replaced on one thread is seen by post calls running on other
     * threads.
     */
    @Volatile
    private var retry: RetryStrategy.Exponential = RetryStrategy.Exponential(
        maxRetries,
        baseDelayMs
    )

    /**
     * An injected client is always used when present. Otherwise a gzip client is obtained for the
     * given endpoint on each call.
     */
    private fun clientFor(endpointUrl: String): OkHttpClient =
        httpClient ?: CloudXHttpClient.gzipClientFor(context, endpointUrl)

    suspend fun post(endpointUrl: String, events: List<JSONObject>): CXResult<Unit> {
        // An empty batch succeeds at once and nothing is sent.
        if (events.isEmpty()) return Unit.toSuccess()

        // The body is a single array of the events in list order, so two events give
        // "[{...},{...}]". A malformed URL makes the builder throw IllegalArgumentException.
        val request = try {
            Request.Builder()
                .url(endpointUrl)
                .withPayloadVersionV3()
                .withBearerAuth(appKey)
                .markInternal()
                .post(JSONArray().apply { events.forEach(::put) }.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()
        } catch (e: IllegalArgumentException) {
            // Reported as INTERNAL_ERROR, not as a network failure, because nothing was sent.
            return CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
        }

        val client = clientFor(endpointUrl)
        // Read the current strategy once, before switching to the IO context.
        val retryStrategy = retry

        // A call that is already running keeps the strategy it read, even if updateRetry runs
        // meanwhile.
        return withIOContext {
            try {
                // use closes the response once the body has been read and mapped.
                client.executeWithRetry(request, retryStrategy, null).use { response ->
                    val body = response.body?.string().orEmpty()
                    // Only 200 and 204 count as success, so other 2xx codes such as 201 fall
                    // through to NETWORK_ERROR.
                    when (response.code) {
                        200, 204 -> Unit.toSuccess()
                        // The retry-after value, if any, travels as the failure cause.
                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(
                            cause = response.retryAfterOrNull()
                        )
                        // 401 maps to the same code and message as the other 4xx responses.
                        401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            message = "HTTP ${response.code}: $body"
                        )
                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            message = "HTTP ${response.code}: $body"
                        )
                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure(
                            message = "HTTP ${response.code}: $body"
                        )
                        else -> CloudXErrorCode.NETWORK_ERROR.toFailure(
                            message = "HTTP ${response.code}: $body"
                        )
                    }
                }
            } catch (t: CancellationException) {
                // Rethrown so coroutine cancellation propagates and is not reported as a failure.
                throw t
            } catch (e: InterruptedIOException) {
                // Must come before IOException because it is a subclass. This is where timeouts
                // land.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                // Anything else, for example from body reading or retry logic, becomes
                // INTERNAL_ERROR.
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }

    /**
     * Affects only post calls that start after this returns.
     */
    fun updateRetry(maxRetries: Int, baseDelayMs: Long) {
        retry = RetryStrategy.Exponential(
            maxRetries,
            baseDelayMs
        )
    }
}

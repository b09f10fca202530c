/*
 * Sends a JSON payload to a remote endpoint and turns the HTTP outcome into a CXResult. The
 * request is built with payload version, bearer auth and internal markers, then sent on the IO
 * context with up to three exponential retries. Status codes and exceptions are mapped to
 * CloudXErrorCode failures, except cancellation, which is rethrown.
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

internal class RemoteLogTelemetryApi(
    private val context: Context,
    private val appKey: String,
    private val httpClient: OkHttpClient? = null
) {
    /**
     * An injected client takes precedence; otherwise a gzip client is requested for the given
     * endpoint URL on every call.
     */
    private fun clientFor(endpointUrl: String): OkHttpClient =
        httpClient ?: CloudXHttpClient.gzipClientFor(context, endpointUrl)

    suspend fun post(url: String, payload: JSONObject): CXResult<Unit> {
        // The request is built before any network work, so a malformed URL makes OkHttp's builder
        // throw IllegalArgumentException, which returns INTERNAL_ERROR without any attempt being
        // made.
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

        return withIOContext {
            try {
                val response = executeWithRetry(
                    client = client,
                    request = request,
                    strategy = RetryStrategy.Exponential(maxRetries = 3)
                )
                // use closes the response on every branch, and the body is read first so error
                // messages can include it; a missing body becomes an empty string.
                response.use { response ->
                    val body = response.body?.string().orEmpty()
                    when (response.code) {
                        200 -> Unit.toSuccess()
                        204 -> Unit.toSuccess()
                        // The retryAfterOrNull value is passed as the failure cause rather than as
                        // a message.
                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS
                            .toFailure(cause = response.retryAfterOrNull())
                        // A 401 produces the same result as the general 4xx branch below it.
                        401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR
                            .toFailure("HTTP ${response.code}: $body")
                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR
                            .toFailure("HTTP ${response.code}: $body")
                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR
                            .toFailure("HTTP ${response.code}: $body")
                        else -> CloudXErrorCode.NETWORK_ERROR
                            .toFailure("HTTP ${response.code}: $body")
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of returning a failure;
                // this catch must precede the generic Exception catch.
                throw e
            } catch (e: InterruptedIOException) {
                // InterruptedIOException, which includes socket timeouts, is a subclass of
                // IOException, so this catch must stay above the IOException one to yield
                // NETWORK_TIMEOUT.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }
}

/*
 * Sends one authenticated JSON POST to the arbiter endpoint and turns the outcome into a CXResult.
 * runArbiter builds the request and runs it on the IO context through executeWithRetry, using the
 * supplied client or one built from the context and URL. It then maps the status code: a 200 body
 * goes to jsonToArbiterResponse, a 204 means no winning platform, and other codes, I/O errors and
 * unexpected exceptions become typed failures.
 */
package io.cloudx.sdk.internal.arbiter

import android.content.Context
import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.httpclient.CXRequestType
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.httpclient.JSON_MEDIA_TYPE
import io.cloudx.sdk.internal.httpclient.RetryStrategy
import io.cloudx.sdk.internal.httpclient.executeWithRetry
import io.cloudx.sdk.internal.httpclient.markInternal
import io.cloudx.sdk.internal.httpclient.retryAfterOrNull
import io.cloudx.sdk.internal.httpclient.withBearerAuth
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.InterruptedIOException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Arbiter API: single POST to [endpointUrl].
 */
internal class ArbiterApi(
    context: Context,
    private val endpointUrl: String,
    private val timeoutMs: Long?,
    private val httpClient: OkHttpClient = CloudXHttpClient.gzipClientFor(context, endpointUrl),
) {
    /** Runs the arbiter; returns success with response for 200 or 204, failure with network.* for HTTP/IO, or internal error for other exceptions. */
    suspend fun runArbiter(token: String, json: JSONObject): CXResult<ArbiterResponse> {
        val request = Request.Builder()
            .url(endpointUrl)
            .withBearerAuth(token)
            .markInternal()
            .post(json.toString().toRequestBody(JSON_MEDIA_TYPE))
            .tag(CXRequestType::class.java, CXRequestType.ARBITER)
            .build()
        return withIOContext {
            try {
                executeWithRetry(httpClient, request, RetryStrategy.None, timeoutMs).use { response ->
                    val body = response.body?.string().orEmpty()
                    when (response.code) {
                        // A 200 whose body is not JSON, or lacks platform or bidId, comes back
                        // from the parser as NETWORK_INVALID_RESPONSE.
                        200 -> jsonToArbiterResponse(body)
                        // No content means no winner: platform NONE, its name as platformName, a
                        // null bidId and empty extras.
                        204 -> ArbiterResponse(CloudXArbiterPlatform.NONE, CloudXArbiterPlatform.NONE.name, null, emptyMap()).toSuccess()
                        // Any Retry-After value travels as the failure cause rather than in the
                        // message.
                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(cause = response.retryAfterOrNull())
                        401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure("HTTP ${response.code}: $body")
                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure("HTTP ${response.code}: $body")
                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure("HTTP ${response.code}: $body")
                        else -> CloudXErrorCode.NETWORK_ERROR.toFailure("HTTP ${response.code}: $body")
                    }
                }
            } catch (e: CancellationException) {
                // Coroutine cancellation is rethrown so the caller's scope sees it instead of a
                // failure result.
                throw e
            } catch (e: java.io.InterruptedIOException) {
                // This is caught before IOException because it is a subclass of it, and socket
                // timeouts land here.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }
}

package io.cloudx.sdk.internal.httpclient

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Executes [request] with retries on the IO context and maps the response to a [CXResult].
 */
internal suspend inline fun <T> executeRequest(
    client: OkHttpClient,
    request: Request,
    retry: RetryStrategy = RetryStrategy.None,
    timeoutMs: Long? = null,
    authFailureCode: CloudXErrorCode? = null,
    crossinline onOk: suspend (Response, body: String) -> CXResult<T>,
    crossinline onNoContent: suspend (Response, body: String) -> CXResult<T>,
): CXResult<T> = withIOContext {
    try {
        // Closing the response in use releases the connection even when a handler throws.
        executeWithRetry(client, request, retry, timeoutMs).use { response ->
            response.toResult(onOk, onNoContent, authFailureCode)
        }
    } catch (ce: kotlinx.coroutines.CancellationException) {
        // Preserve structured concurrency: never swallow coroutine cancellations.
        throw ce
    } catch (te: InterruptedIOException) {
        // InterruptedIOException extends IOException, so this catch must stay above the
        // IOException one or timeouts would be reported as plain network errors.
        CloudXErrorCode.NETWORK_TIMEOUT.toFailure(message = te.message, cause = te)
    } catch (ioe: IOException) {
        CloudXErrorCode.NETWORK_ERROR.toFailure(message = ioe.message, cause = ioe)
    } catch (t: Exception) {
        // Anything not caught above becomes an internal error rather than escaping to the caller.
        CloudXErrorCode.INTERNAL_ERROR.toFailure(message = t.message, cause = t)
    }
}

/**
 * Same as the full overload, treating HTTP 204 as a successful [Unit] result.
 */
internal suspend inline fun <T> executeRequest(
    client: OkHttpClient,
    request: Request,
    retry: RetryStrategy = RetryStrategy.None,
    timeoutMs: Long? = null,
    crossinline onOk: suspend (Response, body: String) -> CXResult<T>,
): CXResult<T> = executeRequest(
    client,
    request,
    retry,
    timeoutMs,
    onOk = onOk,
    onNoContent = { _, _ -> Unit.toSuccess() as CXResult<T> },
)

/**
 * Convert an OkHttp [Response] into a [CXResult], allowing override of the HTTP 401 mapping.
 */
internal suspend inline fun <T> Response.toResult(
    onOk: suspend (Response, body: String) -> CXResult<T>,
    onNoContent: suspend (Response, body: String) -> CXResult<T>,
    authFailureCode: CloudXErrorCode? = null,
): CXResult<T> {
    // The body is read once here, before the status switch, so every branch and the error messages
    // share the same string; a missing body becomes "".
    val body = body?.string().orEmpty()
    return when (code) {
        200 -> onOk(this, body)
        204 -> onNoContent(this, body)
        // The Retry-After hint rides as the failure cause; it is null when the header is absent,
        // unparsable or not in the future.
        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(cause = retryAfterOrNull())
        // 401 is matched before the 400..499 range, which would otherwise take it; with no
        // override it falls back to the same client error code.
        401 -> (authFailureCode ?: CloudXErrorCode.NETWORK_CLIENT_ERROR)
            .toFailure(message = "HTTP $code: $body")

        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(message = "HTTP $code: $body")
        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure(message = "HTTP $code: $body")
        else -> CloudXErrorCode.NETWORK_ERROR.toFailure(message = "HTTP $code: $body")
    }
}

/**
 * Convert a 204 response into either a NO_FILL failure or the corresponding SDK-wide error derived from headers.
 */
internal fun <T> standardCloudXNoContentHandler(): (Response, String) -> CXResult<T> =
    { response, _ ->
        when (response.header("X-CloudX-Status")) {
            "SDK_DISABLED" -> CloudXErrorCode.SDK_DISABLED.toFailure()
            "ADS_DISABLED" -> CloudXErrorCode.ADS_DISABLED.toFailure()
            else -> CloudXErrorCode.NO_FILL.toFailure()
        }
    }

/**
 * Adds `Authorization: Bearer <key>` header.
 */
internal fun Request.Builder.withBearerAuth(appKey: String): Request.Builder =
    header("Authorization", "Bearer $appKey")

/**
 * Sent only by withPayloadVersionV3, with the fixed value "3".
 */
internal const val HEADER_PAYLOAD_VERSION = "X-CloudX-Payload-Version"
internal const val PAYLOAD_VERSION_V3 = "3"

/**
 * Adds `X-CloudX-Payload-Version: 3` header required for v3 endpoints.
 */
internal fun Request.Builder.withPayloadVersionV3(): Request.Builder =
    header(HEADER_PAYLOAD_VERSION, PAYLOAD_VERSION_V3)

/**
 * A singleton representing `application/json; charset=utf-8`.
 */
internal val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

/**
 * Example: "120" gives 120000 ms; a date 5 s after nowMs gives 5000 ms.
 */
internal fun Response.retryAfterOrNull(nowMs: Long = System.currentTimeMillis()): RetryAfterException? {
    val raw = header("Retry-After")?.trim() ?: return null

    // Numeric values are seconds; otherwise the header holds an HTTP date.
    val backoffMs = raw.toLongOrNull()?.let { seconds ->
        seconds.coerceAtMost(Long.MAX_VALUE / 1000L) * 1000L
    } ?: headers.getDate("Retry-After")?.time?.minus(nowMs) ?: return null

    // A past HTTP date or a zero or negative seconds value gives no delay, so the caller gets null
    // rather than a retry-after hint.
    if (backoffMs > 0L) {
        return RetryAfterException(retryAfterMs = backoffMs)
    }

    return null
}

package io.cloudx.sdk.internal.httpclient

/**
 * A rate-limited answer (HTTP 429/503 with Retry-After): the caller should wait [retryAfterMs]
 * before it tries again.
 */
internal class RetryAfterException(val retryAfterMs: Long) :
    Exception("Server asked to retry after $retryAfterMs ms") {

    /** The wait before the next attempt, in milliseconds. */
    val delayMs: Long get() = retryAfterMs
}

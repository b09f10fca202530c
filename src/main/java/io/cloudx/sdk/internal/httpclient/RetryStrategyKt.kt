@file:JvmName("RetryStrategyKt")

package io.cloudx.sdk.internal.httpclient

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.withIOContext
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import kotlin.text.toLongOrNull

private val logger = CXLogger.forComponent("HttpRetry")

/**
 * Execute HTTP request with optional retry strategy.
 * Automatically retries on network errors and on 5xx, 429 and 408 responses.
 * 
 * Retries happen asynchronously on IO dispatcher.
 * Interrupted I/O is rethrown immediately without retrying.
 * 
 * @param client OkHttpClient to use
 * @param request HTTP request to execute
 * @param strategy Retry strategy (None, Constant, or Exponential)
 * @param timeoutMs Optional timeout in milliseconds
 * @return Successful response (caller must close)
 * @throws IOException on network errors (after all retries exhausted)
 */
internal suspend fun executeWithRetry(
    client: OkHttpClient,
    request: Request,
    strategy: RetryStrategy = RetryStrategy.None,
    timeoutMs: Long? = null
): Response = withIOContext {
    var lastException: IOException? = null

    // attemptIndex runs from 0 to maxAttempts - 1 and feeds both the exponential delay and the
    // logged attempt number.
    repeat(strategy.maxAttempts) { attemptIndex ->
        val isLastAttempt = attemptIndex == strategy.maxAttempts - 1

        try {
            val response = executeCall(client, request, timeoutMs)

            // On the last attempt a retryable 5xx, 429 or 408 response is still returned open, so
            // the caller sees the final status rather than an exception.
            if (!shouldRetry(response.code) || isLastAttempt) {
                return@withIOContext response
            }

            // Close retryable response before waiting
            val statusCode = response.code
            // The header is read before close so the response is not needed after it is released.
            val retryAfterMs = parseRetryAfter(response)
            response.close()
            delayBeforeRetry(strategy, attemptIndex, statusCode, retryAfterMs)
        } catch (e: InterruptedIOException) {
            // Caught before IOException because it is a subclass; otherwise a timeout or interrupt
            // would be retried.
            throw e
        } catch (e: IOException) {
            lastException = e

            if (!isLastAttempt) {
                delayBeforeRetry(strategy, attemptIndex)
            }
        }
    }

    // With a single attempt the failure is not logged here, only rethrown.
    if (strategy.maxAttempts > 1) {
        logger.w("Request failed after ${strategy.maxAttempts} attempts")
    }
    // Reached only when every attempt threw IOException, since any response on the last attempt is
    // returned; lastException is then set.
    throw lastException!!
}

/** Receiver form of [executeWithRetry]. */
@JvmName("executeWithRetryOn")
internal suspend fun OkHttpClient.executeWithRetry(
    request: Request,
    strategy: RetryStrategy = RetryStrategy.None,
    timeoutMs: Long? = null
): Response = executeWithRetry(this, request, strategy, timeoutMs)

/**
 * Execute a call, applying OkHttp's native call timeout if specified.
 * Throws on failure (network error).
 *
 * On cancellation the call is cancelled, and a response that still arrives
 * is closed.
 */
private suspend fun executeCall(
    client: OkHttpClient,
    request: Request,
    timeoutMs: Long?
): Response {
    val call = client.newCall(request.withFreshConnectionState())

    // Set OkHttp's native timeout via call.timeout() which is settable at runtime
    if (timeoutMs != null) {
        call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
    }

    return coroutineScope {
        // execute() blocks, so it runs in a child async to let the awaiting coroutine be
        // cancelled.
        val deferred = async { call.execute() }
        try {
            deferred.await()
        } catch (e: CancellationException) {
            // Cancelling the call unblocks execute(); if a response arrived anyway, it is closed
            // below so its connection is not leaked.
            call.cancel()
            deferred.invokeOnCompletion { cause ->
                if (cause == null) {
                    runCatching { deferred.getCompleted().close() }
                }
            }
            throw e
        }
    }
}

/**
 * Check if HTTP status code should trigger a retry.
 * Retry on server errors (5xx), rate limiting (429) and request timeout (408).
 * Do NOT retry on:
 * - 4xx client errors (except 429 and 408) - indicates client error
 */
private fun shouldRetry(statusCode: Int): Boolean {
    return statusCode in 500..599 ||
            statusCode == 429 ||
            statusCode == 408
}
/**
 * Parse Retry-After header value in seconds and convert to milliseconds.
 * Per RFC 2616, Retry-After can be seconds (integer) or HTTP date.
 * We support integer seconds only.
 * Caps Retry-After to 30 seconds.
 * Returns null if header is missing or unparseable.
 */
private fun parseRetryAfter(response: Response): Long? {
    val retryAfter = response.header("Retry-After") ?: return null
    val seconds = retryAfter.toLongOrNull()
    // Cap Retry-After at 30 seconds
    val cappedMs = seconds?.let { (it * 1000).coerceAtMost(MAX_RETRY_AFTER_MS) }
    if (cappedMs != null) {
        logger.d("Using Retry-After header: ${retryAfter}s")
        return cappedMs
    }
    logger.d("Ignoring unparseable Retry-After: $retryAfter")
    return cappedMs
}

/**
 * Calculate delay before retry based on strategy.
 * Returns delay in milliseconds.
 * Respects Retry-After header if provided.
 *
 * For [RetryStrategy.Constant]: base delay + jitter
 * For [RetryStrategy.Exponential]: progressive delay (1s, 2s, 4s, 8s, 16s)
 * For [RetryStrategy.None]: no delay (returns 0, though this should never be called
 * since maxAttempts=1 for None strategy, so retry loop exits before calling this)
 */
private fun calculateDelay(strategy: RetryStrategy, attemptIndex: Int, retryAfterMs: Long? = null): Long {
    // If server specified Retry-After, respect it (overrides jittered computation)
    if (retryAfterMs != null) {
        // A server value replaces the strategy delay with no jitter, even for Exponential where it
        // may be shorter than the computed backoff.
        return retryAfterMs
    }

    return when (strategy) {
        is RetryStrategy.Constant -> {
            val jitter = if (strategy.randomizationMs > 0) {
                // nextLong(n) returns 0 until n - 1, so the delay for Constant(delayMs = 1000,
                // randomizationMs = 1000) falls in 1000 to 1999 ms.
                Random.nextLong(strategy.randomizationMs)
            } else {
                0L
            }
            strategy.delayMs + jitter
        }

        is RetryStrategy.Exponential -> {
            // Calculate exponential backoff: base * 2^attemptIndex
            val exponentialDelay = min(
                strategy.baseDelayMs * 2.0.pow(attemptIndex).toLong(),
                strategy.maxDelayMs
            )
            // Add jitter (10% of delay)
            val jitter = Random.nextLong((exponentialDelay / EXPONENTIAL_JITTER_DIVISOR) + 1)
            // Example with defaults: attemptIndex 2 gives min(4000, 30000) = 4000 plus jitter in 0
            // to 400, and the + 1 keeps the bound positive when the delay is 0.
            exponentialDelay + jitter
        }

        is RetryStrategy.None -> 0L  // None doesn't retry
    }
}

private suspend fun delayBeforeRetry(strategy: RetryStrategy, attemptIndex: Int, status: Int? = null, retryAfterMs: Long? = null) {
    val delay = calculateDelay(strategy, attemptIndex, retryAfterMs)
    val reason = status?.let { "HTTP $it" } ?: "error"
    // attemptIndex is zero-based and this message refers to the upcoming attempt, hence + 2.
    logger.d("Attempt ${attemptIndex + 2}/${strategy.maxAttempts} after $reason, waiting ${delay}ms")
    kotlinx.coroutines.delay(delay)
}

/** Jitter divisor for exponential backoff: delay / 10 = 10% jitter */
private const val EXPONENTIAL_JITTER_DIVISOR = 10

/** Maximum Retry-After header value in milliseconds (30 seconds) */
private const val MAX_RETRY_AFTER_MS = 30_000L

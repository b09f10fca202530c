package io.cloudx.sdk.internal.httpclient

/**
 * Retry strategies for HTTP requests
 */
internal sealed class RetryStrategy {
    /**
     * Total number of calls executeWithRetry makes, counting the first; always at least 1.
     */
    abstract val maxAttempts: Int

    /**
     * No retry - single attempt only (default)
     */
    object None : RetryStrategy() {
        override val maxAttempts: Int get() = 1
    }

    /**
     * Constant delay between retries.
     *
     * The delay between attempts is `delayMs` plus a random value derived from
     * [randomizationMs]. This is *fixed-interval* retry with jitter, not a true
     * backoff progression. For a growing backoff use [Exponential], which
     * doubles the base delay per attempt.
     *
     * @param maxRetries Maximum retry attempts (after initial request fails)
     * @param delayMs Base delay between retries in milliseconds
     * @param randomizationMs Random jitter added to base delay
     *
     * @see Exponential
     */
    data class Constant(
        val maxRetries: Int,
        val delayMs: Long = 1000,
        val randomizationMs: Long = 1000
    ) : RetryStrategy() {
        init {
            // A negative count would give maxAttempts of zero or less, so the retry loop would run
            // no call at all.
            require(maxRetries >= 0) { "maxRetries must be >= 0" }
        }

        /**
         * The first request is not a retry, so maxRetries = 2 gives 3 attempts.
         */
        override val maxAttempts: Int get() = maxRetries + 1
    }

    /**
     * Exponential backoff strategy.
     *
     * Doubles the base delay per attempt: `baseDelay * 2^attempt`, capped at
     * [maxDelayMs]. Randomization is tiny jitter, not backoff. Use this for
     * genuinely increasing delays; use [Constant] for fixed delays.
     *
     * @param maxRetries Maximum retry attempts (after initial request fails)
     * @param baseDelayMs Base delay that doubles per attempt (1s → 2s → 4s...)
     * @param maxDelayMs Maximum delay cap
     *
     * @see Constant
     */
    data class Exponential(
        val maxRetries: Int,
        val baseDelayMs: Long = 1000,
        val maxDelayMs: Long = 30_000
    ) : RetryStrategy() {
        init {
            // Same guard as Constant; maxRetries = 0 means one attempt with no delay.
            require(maxRetries >= 0) { "maxRetries must be >= 0" }
        }

        override val maxAttempts: Int get() = maxRetries + 1
    }
}

/*
 * Hands out retry delays that double from 2,000 to 64,000 ms, then repeat 64,000 ms until reset,
 * so the seventh call returns 64,000.
 */
package adapter.applovin

internal class RetryDelayPolicy {
    private var attempt = 0
    fun reset() {
        attempt = 0
    }

    fun nextDelay(): Long {
        val i = attempt.coerceAtMost(delaysMillis.lastIndex)
        attempt++
        return delaysMillis[i]
    }

    private companion object {
        val delaysMillis = longArrayOf(2_000, 4_000, 8_000, 16_000, 32_000, 64_000)
    }
}

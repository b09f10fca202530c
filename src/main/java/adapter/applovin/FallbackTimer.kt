/*
 * Abstracts a timer that starts, runs a scheduled block, and cancels.
 */
package adapter.applovin

interface FallbackTimer {
    fun start()
    fun schedule(block: () -> Unit)
    fun cancel()
}

/*
 * Reads the store's pending test-mode request at most once and caches the result, null included,
 * for every later take call.
 */
package io.cloudx.sdk.internal.debugger

internal class DebuggerTestModeRequest(
    private val storeProvider: () -> DebuggerTestModeStore?,
) {

    private var taken = false
    private var requested: Boolean? = null

    @Synchronized
    fun take(): Boolean? {
        if (!taken) {
            requested = storeProvider()?.consumeForFetch()
            taken = true
        }
        return requested
    }
}

package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.internal.util.ThreadUtils

/**
 * Marshals core completions onto the main thread.
 */
fun interface MainPoster {
    fun post(block: () -> Unit)

    companion object {
        // Posts to the main thread through ThreadUtils.runOnMain.
        val Default = MainPoster { ThreadUtils.runOnMain(it) }
    }
}

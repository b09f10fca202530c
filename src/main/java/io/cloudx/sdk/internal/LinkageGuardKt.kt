package io.cloudx.sdk.internal

import android.util.Log

/**
 * Runs a best-effort startup warm-up, skipping it (with a warning log) if the runtime throws
 * [LinkageError] while running it.
 */
internal inline fun ignoringLinkageError(block: () -> Unit) {
    // Only LinkageError is caught; any other exception from the block propagates to the caller.
    try {
        block()
    } catch (e: LinkageError) {
        // runCatching keeps a failing Log call from turning a skipped warm-up into a crash.
        runCatching { Log.w(WARM_UP_LOG_TAG, "Skipped a startup warm-up", e) }
    }
}

/**
 * Published so inline callers compiled into other code can reach this internal value.
 */
@PublishedApi
internal const val WARM_UP_LOG_TAG = "CloudX"

@PublishedApi
internal fun logSkippedWarmUp(e: Throwable) {
    runCatching { Log.w(WARM_UP_LOG_TAG, "Skipped a startup warm-up", e) }
}

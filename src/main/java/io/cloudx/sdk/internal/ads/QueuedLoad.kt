/*
 * Waits for SDK initialization to settle, then reports one outcome of a queued ad load through the
 * callbacks: an error, success or empty, or nothing if the load was cancelled.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

internal const val QUEUED_LOAD_TIMEOUT_MESSAGE = "SDK initializing; network unavailable"

/**
 * Resolves a queued load once SDK initialization has left the initializing state.
 */
internal suspend fun <M> resolveQueuedLoad(
    initState: StateFlow<InitializationState>,
    initRetrying: StateFlow<Boolean> = CXSdk.instance.initRetrying,
    queue: Job,
    timeoutMs: Long,
    result: () -> M?,
    error: () -> CloudXError?,
    isCancelled: () -> Boolean,
    onSuccess: (M) -> Unit,
    onError: (CloudXError) -> Unit,
    onEmpty: () -> Unit,
    logger: CloudXLogger,
) {
    // Suspends until init leaves Initializing or a retry is flagged, so the timeout below only
    // counts from that point.
    combine(initState, initRetrying) { state, retrying ->
        state !is InitializationState.Initializing || retrying
    }.first { it }

    // Null means init was still Initializing when timeoutMs ran out.
    val newState = withTimeoutOrNull(timeoutMs) {
        initState.first { it !is InitializationState.Initializing }
    }

    if (newState == null) {
        val e = CloudXErrorCode.NOT_INITIALIZED.toCloudXError(QUEUED_LOAD_TIMEOUT_MESSAGE)
        logger.e(e.formattedMessage)
        onError(e)
        return
    }

    // Any settled state other than Initialized gives NOT_INITIALIZED without the timeout message.
    if (newState !is InitializationState.Initialized) {
        val e = CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
        logger.e(e.formattedMessage)
        onError(e)
        return
    }

    // The load job has to finish before its error and result are read.
    queue.join()

    if (isCancelled()) return

    // An error wins over any result.
    error()?.let {
        onError(it)
        return
    }

    val value = result()
    if (value != null) onSuccess(value)
    else onEmpty()
}

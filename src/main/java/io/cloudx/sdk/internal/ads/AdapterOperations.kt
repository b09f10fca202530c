package io.cloudx.sdk.internal.ads

import android.os.Bundle
import io.cloudx.sdk.CloudXDestroyable
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** A copy of the adapter's extra info taken at capture, so later changes by the adapter don't reach it. */
internal fun Bundle?.copyExtraInfo(): Bundle? = this?.let { Bundle(it) }

/**
 * The extra info for an event callback: the event's own values laid over the load callback's, which
 * fill the keys the event lacks.
 */
internal fun mergeEventExtraInfo(loadExtraInfo: Bundle?, eventExtraInfo: Bundle?): Bundle? {
    // With no load info, the event's own bundle is returned as is, not copied.
    if (loadExtraInfo == null) return eventExtraInfo
    // Copies first so the load bundle stays untouched; putAll lets event keys win, e.g. load {a=1,
    // b=2} and event {b=3} give {a=1, b=3}.
    return Bundle(loadExtraInfo).apply { eventExtraInfo?.let { putAll(it) } }
}

/** Destroys the adapter on the main thread. */
internal fun CloudXDestroyable.destroyOnMain() {
    // The adapter is destroyed on main whatever thread calls this.
    ThreadUtils.runOnMain { destroy() }
}

/** Runs an adapter call on the thread the adapter asks for. */
internal suspend fun <T> dispatchAdapterOperation(
    requirement: CloudXAdapterThreadRequirement,
    block: () -> T,
): T = when (requirement) {
    // Main.immediate runs the block in place when the caller is already on main.
    CloudXAdapterThreadRequirement.MAIN -> withContext(Dispatchers.Main.immediate) { block() }
    CloudXAdapterThreadRequirement.BACKGROUND -> withContext(Dispatchers.IO) { block() }
    else -> block()
}

/** Closes the gate when [job] is cancelled; dispose the handle once the load no longer waits. */
internal fun NetworkRequestStartGate.closeOnCancellation(job: Job): DisposableHandle =
    job.invokeOnCompletion { cause -> if (cause is CancellationException) close() }

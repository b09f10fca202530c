package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.internal.ads.AdWrapper
import kotlinx.coroutines.Job

/** Forwards [reason] to this wrapper's ad-quality revoker, unless that revoker is [expectedRevoker]. */
private fun AdWrapper.forwardStaleRevoke(expectedRevoker: (String) -> Unit, reason: String) {
    // Skipping the expected revoker means a revoke is forwarded only to a different, stale
    // revoker, never back to its caller.
    adQualityRevoker?.takeIf { it !== expectedRevoker }?.invoke(reason)
}

// Liveness checks for a possibly absent loader job.
private val Job?.isRunning get() = this?.isActive == true
/**
 * A job that is created but not started is unfinished yet not running.
 */
private val Job?.isUnfinished get() = this != null && !isCompleted

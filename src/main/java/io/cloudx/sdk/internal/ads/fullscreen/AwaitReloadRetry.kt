package io.cloudx.sdk.internal.ads.fullscreen

import kotlinx.coroutines.delay

/**
 * Waits out the retry [delayMs], then clears [reload]'s retry job and fires the due retry.
 */
@Suppress("SuspendTooGeneric")
internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> FullscreenAdManager<Wrapper, WrapperEvent>.awaitReloadRetry(
    delayMs: Long,
    reload: FullscreenAdManager<Wrapper, WrapperEvent>.ExpiredReload,
) {
    delay(delayMs)
    // Cleared before firing, so the job slot no longer points at this finishing coroutine.
    reload.retryJob = null
    onReloadRetryDue(reload)
}

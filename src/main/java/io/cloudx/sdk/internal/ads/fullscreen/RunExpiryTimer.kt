/*
 * Sleeps until the bid deadline passes, then hands the held ad to the manager's expiry handler,
 * giving up if the deadline stops counting down.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.bid.BidDeadline
import kotlinx.coroutines.delay

internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> runExpiryTimer(
    deadline: BidDeadline,
    manager: FullscreenAdManager<Wrapper, WrapperEvent>,
    loadedAd: LoadedAd<out Wrapper>
) {
    var stableTicks = 0
    var sleepMs = deadline.remainingMs().coerceAtLeast(1L)
    delay(sleepMs)
    while (true) {
        if (deadline.isExpired()) {
            manager.onHeldAdExpired(loadedAd)
            return
        }
        // Stop when the deadline no longer counts down after sleeping.
        when {
            deadline.remainingMs() < sleepMs -> stableTicks = 0
            // If a sleep longer than 1 ms left the remaining time unchanged, exit at once; at 1
            // ms, retry and quit on the third unchanged tick.
            sleepMs > 1L -> return
            else -> if (++stableTicks > 2) return
        }
        sleepMs = deadline.remainingMs().coerceAtLeast(1L)
        delay(sleepMs)
    }
}

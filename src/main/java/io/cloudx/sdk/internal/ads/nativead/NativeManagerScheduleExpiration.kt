package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.bid.BidDeadline
import kotlinx.coroutines.delay

/** Sleeps until [deadline] elapses, then calls [NativeManager.fireExpired] for [loadedAd]. */
internal suspend fun scheduleExpiration(
    deadline: BidDeadline,
    manager: NativeManager,
    loadedAd: LoadedAd<NativeWrapper>,
) {
    // A deadline that has already passed gives a zero or negative delay, which returns immediately
    // and expires the ad at once.
    delay(deadline.remainingMs())
    manager.fireExpired(loadedAd)
}

package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.internal.ads.LoadedAd
import kotlin.jvm.internal.Ref

/**
 * The settled flag is set only if await returns; cancellation or failure leaves it false.
 */
internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> awaitHandedRecoveryAd(
    recovery: FullscreenAdManager<Wrapper, WrapperEvent>.ShowRecovery,
    settled: Ref.BooleanRef,
): LoadedAd<Wrapper>? {
    // Waits for the recovery's fill, then marks the hand-off as settled.
    return recovery.fill.await().also { settled.element = true }
}

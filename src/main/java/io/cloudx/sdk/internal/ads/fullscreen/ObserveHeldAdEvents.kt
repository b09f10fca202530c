package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.LoadedAd

/**
 * Collects a held ad's event stream and hands the ad to [onHeldAdExpired] whenever an event maps
 * to an ad-expired error.
 */
@Suppress("SuspendTooGeneric")
internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> FullscreenAdManager<Wrapper, WrapperEvent>.collectHeldAdEvents(loadedAd: LoadedAd<out Wrapper>) {
    loadedAd.wrapper.event.collect { event ->
        val error = eventError(event)
        // Only ad-expired errors act here; other errors and plain events are ignored, and each
        // repeated expiry calls again.
        if (error?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED) onHeldAdExpired(loadedAd)
    }
}

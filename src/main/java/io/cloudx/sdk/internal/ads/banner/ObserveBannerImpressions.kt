/*
 * Handles each impression event of a live banner by marking it shown, reporting its network name
 * and the preload config to the coordinator, and notifying the ad-quality gate with the banner's
 * wrapper.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Collects [AdViewWrapperEvent.Impression] events for the live [banner] and sets
 * [currentBannerShown] on each impression.
 */
internal suspend fun AdViewManager.observeBannerImpressions(banner: LoadedAd<AdViewWrapper>) {
    banner.wrapper
        .event
        .filterIsInstance<AdViewWrapperEvent.Impression>()
        .collect {
            logger.i("Banner impression")
            currentBannerShown = true
            // The preload config is read from live settings again at every impression.
            coordinator.onImpression(
                networkName = banner.ad.networkName,
                config = liveSettingsReader().preloadConfig,
            )
            AdQualityGateHolder.notifyDisplayed(banner.wrapper)
        }
}

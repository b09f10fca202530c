/*
 * Sends revenue from a loaded banner's wrapper events to the manager's revenue listener, choosing
 * the dispatch path by the banner's origin. collectBannerRevenue narrows the wrapper's event flow
 * to RevenuePaid events and feeds each one to a private collector that holds the banner, the
 * impressed-before-attach flag and the manager.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdRevenueDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Terminal collector for banner [AdViewWrapperEvent.RevenuePaid] events; routes revenue
 * according to the banner's origin.
 */
private class BannerRevenueCollector(
    private val banner: LoadedAd<AdViewWrapper>,
    private val impressedBeforeAttach: Boolean,
    private val manager: AdViewManager,
) : FlowCollector<AdViewWrapperEvent.RevenuePaid> {

    override suspend fun emit(value: AdViewWrapperEvent.RevenuePaid) {
        when (banner.origin) {
            AdOrigin.CLOUDX_AUCTION -> {
                // Already impressed before attach: skip the repeated dispatch.
                if (!impressedBeforeAttach) {
                    AdRevenueDispatcher.dispatch(value.ad, manager.revenueListener)
                }
            }
            // External-mediator revenue ignores impressedBeforeAttach and goes through
            // dispatchToAdListener instead of dispatch.
            AdOrigin.EXTERNAL_MEDIATOR -> {
                AdRevenueDispatcher.dispatchToAdListener(value.ad, manager.revenueListener)
            }
        }
    }
}

internal suspend fun AdViewManager.collectBannerRevenue(
    banner: LoadedAd<AdViewWrapper>,
    impressedBeforeAttach: Boolean,
) {
    // Suspends until the event flow completes or the calling coroutine is cancelled.
    banner.wrapper
        .event
        .filterIsInstance<AdViewWrapperEvent.RevenuePaid>()
        .collect(BannerRevenueCollector(banner, impressedBeforeAttach, this))
}

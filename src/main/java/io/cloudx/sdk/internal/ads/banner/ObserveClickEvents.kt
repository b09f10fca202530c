/*
 * Collects the banner's click events into a collector bound to this manager, suspending the caller
 * while the event flow stays active.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Observes click events for the banner.
 */
internal suspend fun AdViewManager.observeClickEvents(
    banner: LoadedAd<AdViewWrapper>
) {
    banner.wrapper.event
        .filterIsInstance<AdViewWrapperEvent.Click>()
        .collect(ClickEventCollector(this, banner))
}

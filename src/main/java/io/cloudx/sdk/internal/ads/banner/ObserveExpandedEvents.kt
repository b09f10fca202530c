/*
 * Feeds only expand events from the banner's event flow to a collector for this manager, and the
 * call suspends until that collection ends.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Observes expanded events for the banner.
 */
internal suspend fun AdViewManager.observeExpandedEvents(
    banner: LoadedAd<AdViewWrapper>
) {
    banner.wrapper.event
        .filterIsInstance<AdViewWrapperEvent.Expanded>()
        .collect(ExpandedEventCollector(this))
}

/*
 * Passes every banner event unfiltered to an impression collector, which drops non-impression
 * events itself and applies the skip flag.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd

/**
 * Observes impression events for the banner.
 */
internal suspend fun AdViewManager.observeImpressionEvents(
    banner: LoadedAd<AdViewWrapper>,
    impressedBeforeAttach: Boolean
) {
    banner.wrapper.event
        .collect(ImpressionEventCollector(this, banner, impressedBeforeAttach))
}

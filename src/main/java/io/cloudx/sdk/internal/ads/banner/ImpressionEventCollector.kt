/*
 * Reports banner impressions to the quality gate, ignoring every event that is not an impression.
 * A flag given at construction makes the first impression pass without notifying the gate, and
 * each later impression notifies it.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import kotlinx.coroutines.flow.FlowCollector

internal class ImpressionEventCollector(
    private val manager: AdViewManager,
    private val banner: LoadedAd<AdViewWrapper>,
    impressedBeforeAttach: Boolean
) : FlowCollector<AdViewWrapperEvent> {
    /**
     * Volatile so the cleared flag is visible if emit runs on a different thread next time.
     */
    @Volatile
    private var impressedBeforeAttach: Boolean = impressedBeforeAttach

    override suspend fun emit(value: AdViewWrapperEvent) {
        if (value is AdViewWrapperEvent.Impression) {
            manager.logger.i("Banner impression")

            // An impression reported before the ad was attached is skipped once.
            if (impressedBeforeAttach) {
                impressedBeforeAttach = false
            } else {
                AdQualityGateHolder.notifyDisplayed(banner.wrapper)
            }
        }
    }
}

/*
 * Handles each banner click event by logging it, telling the manager's listener and notifying the
 * quality gate with the banner's wrapper.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import kotlinx.coroutines.flow.FlowCollector

internal class ClickEventCollector(
    private val manager: AdViewManager,
    private val banner: LoadedAd<AdViewWrapper>
) : FlowCollector<AdViewWrapperEvent.Click> {
    override suspend fun emit(value: AdViewWrapperEvent.Click) {
        manager.logger.i("Banner clicked by user")
        // When no listener is set, the callback is skipped but the quality gate below is still
        // notified.
        manager.listener?.onAdClicked(value.ad)
        AdQualityGateHolder.notifyClicked(banner.wrapper)
    }
}

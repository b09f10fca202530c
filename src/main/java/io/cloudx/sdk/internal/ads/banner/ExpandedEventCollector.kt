/*
 * Logs each banner expand event and passes its ad to the manager's listener, if one is set.
 */
package io.cloudx.sdk.internal.ads.banner

import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedEventCollector(
    private val manager: AdViewManager
) : FlowCollector<AdViewWrapperEvent.Expanded> {
    override suspend fun emit(value: AdViewWrapperEvent.Expanded) {
        manager.logger.i("Banner expanded")
        manager.listener?.onAdExpanded(value.ad)
    }
}

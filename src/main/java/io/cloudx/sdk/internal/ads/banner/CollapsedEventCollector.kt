/*
 * Logs each banner collapse event and passes the collapsed ad to the manager's listener, sending
 * nothing when no listener is set.
 */
package io.cloudx.sdk.internal.ads.banner

import kotlinx.coroutines.flow.FlowCollector

internal class CollapsedEventCollector(
    private val manager: AdViewManager
) : FlowCollector<AdViewWrapperEvent.Collapsed> {
    override suspend fun emit(value: AdViewWrapperEvent.Collapsed) {
        manager.logger.i("Banner collapsed")
        manager.listener?.onAdCollapsed(value.ad)
    }
}

/*
 * Turns each exposure sample into a yes/no signal and passes it straight downstream.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.common.ViewExposure
import kotlinx.coroutines.flow.FlowCollector

internal class VastBidBannerExposureCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ViewExposure> {
    override suspend fun emit(value: ViewExposure) {
        // Exactly 50 percent counts as exposed; 49.9 does not.
        val isExposed = value.exposedPercentage >= 50f
        downstream.emit(isExposed)
    }
}

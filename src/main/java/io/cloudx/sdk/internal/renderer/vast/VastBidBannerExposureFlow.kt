/*
 * Wraps an exposure flow so each collector receives one boolean per upstream sample.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.common.ViewExposure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VastBidBannerExposureFlow(
    private val upstream: Flow<ViewExposure>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts its own upstream collection with a fresh mapping collector.
        upstream.collect(VastBidBannerExposureCollector(collector))
    }
}

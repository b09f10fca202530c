/*
 * Collects viewability exposure events and tells the ad's impression gate whether the view now
 * counts as visible.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.common.ViewExposure
import kotlinx.coroutines.flow.FlowCollector

internal class VastFullscreenAdExposureCollector(
    private val ad: VastFullscreenAd
) : FlowCollector<ViewExposure> {
    override suspend fun emit(value: ViewExposure) {
        // Visible means at least half exposed, so 50.0 passes true and 49.9 passes false.
        ad.impressionGate.onVisibilityChanged(
            value.exposedPercentage >= 50f
        )
    }
}

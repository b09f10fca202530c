/*
 * Forwards each visibility boolean to the banner, updating playback before the impression gate
 * sees the change.
 */
package io.cloudx.sdk.internal.renderer.vast

import kotlinx.coroutines.flow.FlowCollector

internal class VastBidBannerAttachedCollector(
    private val banner: VastBidBanner,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        banner.updatePlaybackVisibility(value)
        banner.impressionGate.onVisibilityChanged(value)
    }
}

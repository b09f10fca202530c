package io.cloudx.sdk.internal.renderer.vast

import kotlinx.coroutines.delay

internal suspend fun VastFullscreenAd.showEscapeHatch(
    videoSkipFloorDuration: Long,
) {
    // Fire after the skip floor if the video still hasn't completed.
    delay(videoSkipFloorDuration)
    // Checked after the delay, so a video completing during the wait suppresses the escape hatch.
    if (!videoCompleted) {
        // Copies the whole state so only escapeHatchVisible changes.
        uiState.value = uiState.value.copy(escapeHatchVisible = true)
    }
}

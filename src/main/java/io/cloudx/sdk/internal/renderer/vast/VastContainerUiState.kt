package io.cloudx.sdk.internal.renderer.vast

/** What the VAST container shows over the video or end card. */
data class VastContainerUiState(
    val closeButtonVisible: Boolean = false,
    /** Whole seconds left on the countdown; null hides it. */
    val countdownSeconds: Int? = null,
    /** Share of the countdown left, 1 to 0. */
    val countdownProgress: Float = 1f,
    val skipVisible: Boolean = false,
    val hasCta: Boolean = false,
    val videoTapIsClick: Boolean = false,
    val hasClickThrough: Boolean = false,
    val escapeHatchVisible: Boolean = false,
)

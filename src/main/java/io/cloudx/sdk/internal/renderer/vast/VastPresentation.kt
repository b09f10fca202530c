package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.renderer.RendererTelemetry
import kotlinx.coroutines.flow.StateFlow

/**
 * One VAST-ad presentation: the prepared web view, the CTA label, the orientation preference,
 * the container UI state, the listener and the renderer telemetry.
 */
internal class VastPresentation(
    val webView: VastWebView,
    /** Creative-supplied CTA label; null when there is none. */
    val ctaText: String?,
    /** The creative's orientation preference; null = no preference. */
    val orientation: String?,
    /** The container UI state the presenter shows. */
    val uiState: StateFlow<VastContainerUiState>,
    val listener: Listener,
    val rendererTelemetry: RendererTelemetry,
) {
    /**
     * Taps and visibility from the presented container; the presenter decides when each is called.
     */
    interface Listener {
        /** Close tap. */
        fun onClose()

        /** The overlay controls are ready. */
        fun onControlsReady(controls: VastOverlayControls)

        /** CTA tap. */
        fun onCtaClick()

        /** Tap on the end-card content. */
        fun onEndCardClick()

        /** Skip button tap. */
        fun onSkip()

        /** Tap on the video content. */
        fun onVideoClick()

        /** The presentation became visible. */
        fun onVisible()
    }
}

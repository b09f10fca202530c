package io.cloudx.sdk.internal.renderer.mraid

import io.cloudx.sdk.internal.renderer.RendererTelemetry
import kotlin.time.Duration

/**
 * One MRAID fullscreen presentation for [MraidAdActivity]: the loaded web view, the callback
 * for when the ad becomes visible, the close-button delay, and whether the ad is rewarded (its
 * close stays gated until [MraidAdActivity.markCloseAllowed]).
 */
internal class MraidPresentation(
    val mraidWebView: MraidWebView,
    val onAdVisible: () -> Unit,
    val closeButtonDelay: Duration,
    val isRewarded: Boolean,
    val rendererTelemetry: RendererTelemetry,
)

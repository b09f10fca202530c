package io.cloudx.sdk.internal.renderer.mraid

/**
 * Key describing the render configuration of a WebView-backed creative: placement type,
 * inline-video support, size, advertising identity, debug flag and app identifier.
 */
internal data class RenderKey(
    val placementType: MraidPlacementType,
    val supportsInlineVideo: Boolean,
    val widthDp: Int,
    val heightDp: Int,
    val advertisingId: String,
    val lat: Boolean,
    val rendererDebug: Boolean,
    /**
     * App identifier.
     */
    val appId: String,
)

/*
 * Fills the MRAID script template with placement, screen, advertising-ID and app values to produce
 * the script injected into WebViews. build gathers the current screen size and app ID into a
 * RenderKey. When that key matches the last one it returns the stored text; otherwise it renders
 * the template and stores the new pair. The one-entry cache lives in the companion object, so
 * every builder instance shares it.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.internal.LogcatHandler
import io.cloudx.sdk.internal.appinfo.AppInfoProvider
import io.cloudx.sdk.internal.renderer.renderJsTemplate
import io.cloudx.sdk.internal.renderer.toJavaScriptPlaceholderValue
import io.cloudx.sdk.internal.screen.ScreenInfoProvider

/** Builds the MRAID JavaScript injected into WebViews, caching the most recent render. */
internal class MraidJavaScriptBuilder(
    private val context: Context,
    private val screenInfoProvider: ScreenInfoProvider = ScreenInfoProvider.instance(context),
    private val appInfoProvider: AppInfoProvider = AppInfoProvider.instance(context),
) {

    /**
     * template and rendererDebug default to the asset text and to whether logging is enabled. The
     * template is not part of the key, so a different template with equal key values returns the
     * earlier render.
     */
    fun build(
        placementType: MraidPlacementType,
        supportsInlineVideo: Boolean,
        advertisingId: String,
        lat: Boolean,
        template: String = MraidJavaScriptAsset.load(context),
        rendererDebug: Boolean = LogcatHandler.minLevel != CloudXLogLevel.NONE,
    ): String {
        val screenInfo = screenInfoProvider.screenInfo
        val renderKey = RenderKey(
            placementType = placementType,
            supportsInlineVideo = supportsInlineVideo,
            screenWidthDp = screenInfo.widthDp,
            screenHeightDp = screenInfo.heightDp,
            advertisingId = advertisingId,
            lat = lat,
            rendererDebug = rendererDebug,
            appId = appInfoProvider.effectivePackageName(),
        )
        // A cache hit needs all eight key fields to match. For example, rotating the device swaps
        // widthDp and heightDp and forces a re-render.
        cachedRender?.takeIf { it.first == renderKey }?.let { return it.second }
        // String values pass through toJavaScriptPlaceholderValue, while booleans and dp integers
        // are inserted as their plain text.
        val rendered = renderJsTemplate(
            template,
            mapOf(
                "SDK_VERSION" to toJavaScriptPlaceholderValue("4.12.0"),
                "BRIDGE_NAME" to "CloudXMRAIDBridge",
                "IFA" to toJavaScriptPlaceholderValue(advertisingId),
                "LIMIT_AD_TRACKING" to lat.toString(),
                "PLACEMENT_TYPE" to toJavaScriptPlaceholderValue(placementType.value),
                "SCREEN_WIDTH" to screenInfo.widthDp.toString(),
                "SCREEN_HEIGHT" to screenInfo.heightDp.toString(),
                "MAX_WIDTH" to screenInfo.widthDp.toString(),
                "MAX_HEIGHT" to screenInfo.heightDp.toString(),
                "SUPPORTS_INLINE_VIDEO" to supportsInlineVideo.toString(),
                "RENDERER_DEBUG" to rendererDebug.toString(),
                "APP_ID" to toJavaScriptPlaceholderValue(renderKey.appId),
            ),
        )
        // Overwrites the single entry, so alternating between two placement types re-renders on
        // every call.
        cachedRender = renderKey to rendered
        return rendered
    }

    private data class RenderKey(
        val placementType: MraidPlacementType,
        val supportsInlineVideo: Boolean,
        val screenWidthDp: Int,
        val screenHeightDp: Int,
        val advertisingId: String,
        val lat: Boolean,
        val rendererDebug: Boolean,
        val appId: String,
    )

    companion object {
        @Volatile
        private var cachedRender: Pair<RenderKey, String>? = null
    }
}

package io.cloudx.sdk.internal.renderer.vast

import android.content.Context

import io.cloudx.sdk.internal.renderer.renderJsTemplate

/**
 * Fills the bundled video template; the muted attribute is emitted empty when playback should
 * start with sound.
 */
internal object VastVideoHtml {

    /**
     * Builds the HTML document that plays [videoUrl] by filling the video URL, the muted
     * attribute and the JS bridge name into the template.
     *
     * @param [template] pre-loaded template text; defaults to [VastVideoHtmlAsset.load].
     */
    fun build(
        context: Context,
        videoUrl: String,
        mutedByDefault: Boolean,
        template: String = VastVideoHtmlAsset.load(context),
    ): String = renderJsTemplate(
        template,
        mapOf(
            "VIDEO_URL" to videoUrl,
            "MUTED_ATTRIBUTE" to if (mutedByDefault) "muted" else "",
            "BRIDGE_NAME" to "CloudXVASTBridge",
        ),
    )
}

/*
 * Opens a URL that JavaScript sends in a "launchUrl" event by passing it to the external link
 * handler, without checking the event name first.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.JsEventHandler
import org.json.JSONObject

/**
 * Event handler for launching URLs.
 */
internal class LaunchUrlEventHandler(private val externalLinkHandler: ExternalLinkHandler2) : JsEventHandler {

    override fun getSupportedEvents(): Set<String> {
        return setOf("launchUrl")
    }

    override fun getHandlerName(): String {
        return "LaunchUrlHandler"
    }

    override fun handleEvent(event: JSONObject) {
        // getString throws JSONException when "url" is absent, so open is then never called.
        val url = event.getString("url")
        externalLinkHandler.open(url)
    }
}

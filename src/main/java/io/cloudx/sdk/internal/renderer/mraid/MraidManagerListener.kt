package io.cloudx.sdk.internal.renderer.mraid

/** What an [MraidManager] reports to the banner or fullscreen ad that hosts it. */
internal interface MraidManagerListener {
    fun onMraidReady()
    fun onMraidClose()
    fun onMraidOpenUrl(url: String)
    fun onMraidOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String)
    fun onMraidContentError(mediaType: String, src: String, error: String)
}

package io.cloudx.sdk.internal.renderer.mraid

/** The creative's mraid.* calls, as [MraidBridge] decodes them from the page's messages. */
internal interface MraidBridgeHandler {
    fun onClose()
    fun onContentError(mediaType: String, src: String, error: String)
    fun onOpen(url: String)
    fun onSetOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String)
    fun onUnload()
    /**
     * Receives expand, resize or useCustomClose by its method name.
     */
    fun onUnsupportedFeature(feature: String)
}

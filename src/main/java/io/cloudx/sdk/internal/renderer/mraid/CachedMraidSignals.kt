package io.cloudx.sdk.internal.renderer.mraid

import io.cloudx.sdk.internal.common.ViewExposure

/**
 * Caches the last values produced for each MRAID signal type.
 */
internal class CachedMraidSignals {

    /**
     * Null means nothing has been sent since creation or the last reset.
     */
    var lastViewability: Boolean? = null
    var lastExposure: ViewExposure? = null

    fun reset() {
        lastViewability = null
        lastExposure = null
    }
}

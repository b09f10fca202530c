package io.cloudx.sdk.internal.renderer.vast

import android.content.Context

/**
 * Loads the VAST video HTML template asset once and caches its text for later calls.
 */
internal object VastVideoHtmlAsset {
    /**
     * Read from the app's assets folder.
     */
    private const val ASSET_NAME = "cloudx_vast_video.html"

    @Volatile private var cachedTemplate: String? = null

    /**
     * Double-checked caching: the volatile field lets later calls skip the lock, and the second
     * check stops two threads both reading the asset.
     */
    fun load(context: Context): String = cachedTemplate ?: synchronized(this) {
        cachedTemplate ?: context.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
            .also { cachedTemplate = it }
    }
}

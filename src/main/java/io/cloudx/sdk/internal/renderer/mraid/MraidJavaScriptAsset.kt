/*
 * Loads the MRAID script template from the app's assets once, then serves the cached text.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import java.io.IOException

internal object MraidJavaScriptAsset {

    private const val ASSET_NAME = "cloudx_mraid.js"

    @Volatile
    private var cachedTemplate: String? = null

    @Throws(IOException::class)
    fun load(context: Context): String {
        cachedTemplate?.let { return it }
        // Under the lock, concurrent first callers read the asset only once; an IOException leaves
        // the cache empty, so the next call retries.
        return synchronized(this) {
            cachedTemplate ?: context.assets.open(
                ASSET_NAME,
            ).bufferedReader(Charsets.UTF_8).use { it.readText() }
                .also { cachedTemplate = it }
        }
    }
}

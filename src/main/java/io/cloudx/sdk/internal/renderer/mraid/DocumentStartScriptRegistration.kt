/*
 * Removes a group of document-start script handlers together. Every handler's remove is called
 * even if an earlier one throws, and the first exception caught is rethrown at the end.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.annotation.SuppressLint
import androidx.webkit.ScriptHandler

internal class DocumentStartScriptRegistration(
    private val handlers: List<ScriptHandler>
) {

    @SuppressLint("RequiresFeature")
    fun remove() {
        var firstError: Exception? = null
        handlers.forEach { handler ->
            try {
                handler.remove()
            } catch (error: Exception) {
                if (firstError == null) {
                    firstError = error
                }
            }
        }
        firstError?.let { throw it }
    }
}

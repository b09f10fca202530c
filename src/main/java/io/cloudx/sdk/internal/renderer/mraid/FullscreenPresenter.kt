/*
 * Suspending contract for showing an MRAID web view fullscreen, with a close-button delay and a
 * visibility callback.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import kotlin.time.Duration

internal interface FullscreenPresenter {
    suspend fun present(
        context: Context,
        mraidWebView: MraidWebView,
        closeButtonDelay: Duration,
        onAdVisible: () -> Unit,
    )
}

package io.cloudx.sdk.internal.renderer.vast

import android.content.Context

/**
 * Shows a [VastPresentation] in the given context.
 */
internal interface VastPresenter {
    /**
     * Suspends while the presentation is shown; the caller's coroutine waits until this returns.
     */
    suspend fun present(context: Context, presentation: VastPresentation)
}

/*
 * Implements VastPresenter by passing the context and presentation straight to
 * VastAdActivity.Companion.show.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.content.Context

internal class VastFullscreenAdPresenter(
    private val companion: VastAdActivity.Companion
) : VastPresenter {
    override suspend fun present(context: Context, presentation: VastPresentation) {
        companion.show(context, presentation)
    }
}

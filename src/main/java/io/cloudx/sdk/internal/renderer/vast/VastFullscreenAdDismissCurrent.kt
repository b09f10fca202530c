/*
 * Wraps VastAdActivity.Companion.dismissCurrent as a no-argument function that returns its Boolean
 * result.
 */
package io.cloudx.sdk.internal.renderer.vast

internal class VastFullscreenAdDismissCurrent(
    private val companion: VastAdActivity.Companion
) : () -> Boolean {
    override fun invoke(): Boolean = companion.dismissCurrent()
}

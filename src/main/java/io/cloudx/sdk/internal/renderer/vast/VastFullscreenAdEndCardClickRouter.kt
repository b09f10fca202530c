/*
 * Forwards an end-card click's URL and suggested progress in milliseconds to the ad's
 * routeEndCardCreativeClick, and returns its Boolean result.
 */
package io.cloudx.sdk.internal.renderer.vast

internal class VastFullscreenAdEndCardClickRouter(
    private val ad: VastFullscreenAd
) : (String, Long) -> Boolean {
    override fun invoke(url: String, suggestedProgressMs: Long): Boolean =
        ad.routeEndCardCreativeClick(url, suggestedProgressMs)
}

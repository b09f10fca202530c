/*
 * Holds nullable end-card display and tracking fields for a bid.
 */
package io.cloudx.sdk.internal.bid

internal data class DoubleEndCardConfig(
    val appIconUrl: String?,
    val appName: String?,
    val ctaText: String?,
    val clickThrough: String?,
    val impLink: String? = null,
    val clickTracking: String? = null,
    val skipEvent: String? = null,
) {
    /**
     * Needs a name or icon; CTA text counts only alongside a click-through.
     */
    fun isRenderable(): Boolean =
        appName != null || appIconUrl != null || (ctaText != null && clickThrough != null)
}

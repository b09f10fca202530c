@file:JvmName("AdaptiveBannerRequestKt")

package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.CloudXAdViewConfiguration
import io.cloudx.sdk.internal.CXLogger

/**
 * Resolves the adaptive payload for this ad view.
 *
 * Any type other than [CloudXAdViewConfiguration.AdaptiveType.INLINE] returns null.
 * [CloudXAdViewConfiguration.AdaptiveType.INLINE] uses the configured adaptive width, or the
 * current window width in dp when none is set, and the standard 320 dp when that is not positive.
 */
internal fun CloudXAdViewConfiguration.resolveAdaptiveRequest(
    windowWidthDp: () -> Int,
): AdaptiveBannerRequest? = when (adaptiveType) {
    CloudXAdViewConfiguration.AdaptiveType.INLINE -> {
        // An explicit adaptiveWidth wins and windowWidthDp is then never invoked; zero or negative
        // falls through to 320.
        val width = adaptiveWidth ?: windowWidthDp()
        if (width <= 0) {
            CXLogger.w(
                "CloudXAdViewConfiguration",
                "Window width is unavailable ($width dp); using the standard banner width of 320 dp",
            )
        }
        // The warning above is only logged; the request is still built, so INLINE always yields a
        // non-null result.
        AdaptiveBannerRequest(
            widthDp = if (width > 0) width else 320,
            maxHeightDp = inlineMaximumHeight,
        )
    }
    else -> null
}

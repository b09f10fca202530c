package adapter.applovin

import com.applovin.mediation.MaxAdFormat
import io.cloudx.adapter.applovin.AdFormat

fun matchesAd(adLoader: AdLoader, format: AdFormat): Boolean =
        isAdOfFormat(adLoader, format)

/**
 * Exhaustive when, so adding an AdFormat value will not compile until it is mapped.
 */
fun AdFormat.matchesMaxFormat(format: MaxAdFormat): Boolean = when (this) {
    AdFormat.Banner -> format == MaxAdFormat.BANNER
    AdFormat.Mrec -> format == MaxAdFormat.MREC
    AdFormat.Interstitial -> format == MaxAdFormat.INTERSTITIAL
    AdFormat.Rewarded -> format == MaxAdFormat.REWARDED
    AdFormat.AppOpen -> format == MaxAdFormat.APP_OPEN
    AdFormat.Native -> format == MaxAdFormat.NATIVE
}

private fun isAdOfFormat(adLoader: AdLoader, format: AdFormat): Boolean = when (format) {
    // Banner and Mrec both use the view adapter; Interstitial and AppOpen share FullscreenAd.
    AdFormat.Banner, AdFormat.Mrec -> adLoader is NativeAdViewAdapter
    AdFormat.Interstitial,
    AdFormat.AppOpen -> adLoader is FullscreenAd
    AdFormat.Rewarded -> adLoader is ReadyAdListener
    AdFormat.Native -> adLoader is NativeAdLoader
}

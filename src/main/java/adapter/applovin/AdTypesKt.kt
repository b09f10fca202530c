package adapter.applovin

import com.applovin.mediation.MaxAdFormat
import io.cloudx.adapter.applovin.AdFormat2

internal fun matchesAd(adLoader: AdLoader2, format: AdFormat2): Boolean =
        isAdOfFormat(adLoader, format)

/**
 * Exhaustive when, so adding an AdFormat2 value will not compile until it is mapped.
 */
internal fun AdFormat2.matchesAdFormat(format: MaxAdFormat): Boolean = when (this) {
    AdFormat2.Banner -> format == MaxAdFormat.BANNER
    AdFormat2.Mrec -> format == MaxAdFormat.MREC
    AdFormat2.Interstitial -> format == MaxAdFormat.INTERSTITIAL
    AdFormat2.Rewarded -> format == MaxAdFormat.REWARDED
    AdFormat2.AppOpen -> format == MaxAdFormat.APP_OPEN
    AdFormat2.Native -> format == MaxAdFormat.NATIVE
}

private fun isAdOfFormat(adLoader: AdLoader2, format: AdFormat2): Boolean = when (format) {
    // Banner and Mrec both use the view adapter; Interstitial and AppOpen share FullscreenAd2.
    AdFormat2.Banner, AdFormat2.Mrec -> adLoader is NativeAdViewAdapter
    AdFormat2.Interstitial,
    AdFormat2.AppOpen -> adLoader is FullscreenAd2
    AdFormat2.Rewarded -> adLoader is ReadyAdListener
    AdFormat2.Native -> adLoader is NativeAdLoader
}

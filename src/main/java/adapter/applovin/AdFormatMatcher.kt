/*
 * Checks whether a loader's type fits an ad format: rewarded needs ReadyAdListener, interstitial
 * and app open need FullscreenAd2, and all other formats never match.
 */
package adapter.applovin

import io.cloudx.adapter.applovin.AdFormat2

internal fun matches(loader: AdLoader2, format: AdFormat2): Boolean {
    return when (format) {
        AdFormat2.Rewarded -> loader is ReadyAdListener
        AdFormat2.Interstitial,
        AdFormat2.AppOpen -> loader is FullscreenAd2
        AdFormat2.Banner,
        AdFormat2.Mrec -> false
        AdFormat2.Native -> false
    }
}

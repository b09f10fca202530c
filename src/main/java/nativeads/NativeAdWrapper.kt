/*
 * Holds a BannerAd2 in a public read-only property and adds no behaviour.
 */
package nativeads

import ads.banner.BannerAd2

class NativeAdWrapper(val ad: BannerAd2)

/*
 * Receives ad load outcomes; each method has an empty default, so an implementer overrides only
 * the results it handles.
 */
package nativeads

import ads.banner.BannerAd2

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

interface NativeAdLoadCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd2) {}
    fun onBannerAdLoaded(bannerAd: BannerAd2) {}
    fun onAdsLoaded() {}
    fun onCustomNativeAdLoaded(customNativeAd: CustomNativeAd) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

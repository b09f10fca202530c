/*
 * Abstracts building the adsdk configuration and ad objects, so callers get banner, interstitial,
 * rewarded and native ads for a slot through one replaceable interface.
 */
package app.mediation

import adsdk.AdConfiguration
import adsdk.BannerAd
import adsdk.InterstitialAd
import adsdk.NativeAd
import adsdk.RewardedAd
import android.content.Context

interface AdFactory {

    fun createConfiguration(appId: String): AdConfiguration

    fun createBannerAd(context: Context, slotId: String, width: Int): BannerAd

    fun createInterstitialAd(context: Context, slotId: String): InterstitialAd

    fun createRewardedAd(context: Context, slotId: String): RewardedAd

    fun createNativeAd(context: Context, slotId: String): NativeAd
}

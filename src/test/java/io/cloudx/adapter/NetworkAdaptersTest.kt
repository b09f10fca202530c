package io.cloudx.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.adapter.ShowParamsImpl
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.toAdapterPackagePrefix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Pangle, Mintegral and InMobi adapters as the SDK reaches them: each object is loaded by its
 * class name, initialized with the network's server extras, and given a bid's markup (adm).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    /**
     * Error codes are kept apart from events, so a success path can be checked for exact events
     * and no errors.
     */
    private val errors = mutableListOf<CloudXErrorCode>()
    private val reward = object : CloudXReward {
        override val amount = 5
        override val label = "coins"
    }

    private val rewardedListener = object : CloudXRewardedAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded" }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { errors += error.code }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
        override fun onUserRewarded(reward: CloudXReward, extraInfo: Bundle?) { events += "rewarded:${reward.amount}" }
    }

    private val interstitialListener = object : CloudXInterstitialAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded" }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { errors += error.code }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
    }

    private fun extras(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    /** The adapter object named [suffix] in the network's package, loaded as the SDK's factory resolver does. */
    private inline fun <reified T> adapterObject(network: AdNetwork, suffix: String): T =
        AdapterObjectLoader.load(network.toAdapterPackagePrefix() + suffix, CXLogger.forComponent("test")) as T

    /**
     * Expects the initializer to succeed at once. A failure lands in errors and the assertion
     * below fails.
     */
    private fun initialize(network: AdNetwork, serverExtras: Bundle) {
        var initialized = false
        adapterObject<CloudXAdapterInitializer>(network, "Initializer").initialize(
            AdapterParamsFactory.createInitParams(context, serverExtras, true, object : CloudXAdapterInitListener {
                override fun onInitialized() { initialized = true }
                override fun onInitializationFailed(error: CloudXError) { errors += error.code }
            }, "${network}Initializer")
        )
        assertTrue(initialized)
    }

    private fun rewarded(network: AdNetwork, adm: String, serverExtras: Bundle): CloudXRewardedAdapter =
        adapterObject<CloudXRewardedAdapterFactory>(network, "RewardedFactory").create(
            AdapterParamsFactory.createRewardedParams(context, "rewarded-unit", adm, serverExtras, emptyMap(), reward, rewardedListener, "test")
        )

    /**
     * Readiness is checked right after one looper idle, so the load must finish through
     * main-looper callbacks.
     */
    private fun loadAndShow(ad: CloudXRewardedAdapter) {
        ad.load(AdapterParamsFactory.createLoadParams())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ad.isAdReady())
        ad.show(ShowParamsImpl(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }

    /** Idles the main looper until [done] holds; the native adapters hand their ad over from a worker thread. */
    private fun idleUntil(done: () -> Boolean) {
        // 5_000_000_000 ns is a 5 s wall-clock bound.
        val deadline = System.nanoTime() + 5_000_000_000L
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Asserts again after the loop, so a timeout fails the test instead of falling through.
        assertTrue(done())
    }

    @Test
    fun pangleShowsARewardedBidAndMapsItsNoFill() {
        initialize(AdNetwork.Pangle, extras("appID" to "8025677"))

        loadAndShow(rewarded(AdNetwork.Pangle, "pangle-bid", extras("placement_id" to "980088188")))
        // The reward comes after the impression and before hidden.
        assertEquals(listOf("loaded", "displayed", "impression", "rewarded:5", "hidden"), events)

        // Pangle answers a request without markup with its no-fill code, 20001.
        adapterObject<CloudXInterstitialAdapterFactory>(AdNetwork.Pangle, "InterstitialFactory").create(
            AdapterParamsFactory.createInterstitialParams(context, "inter-unit", "", extras("placement_id" to "980088190"), emptyMap(), interstitialListener, "test")
        ).load(AdapterParamsFactory.createLoadParams())
        shadowOf(Looper.getMainLooper()).idle()
        // errors holds only this no-fill, which also proves the rewarded run above reported no
        // error.
        assertEquals(listOf(CloudXErrorCode.ADAPTER_NO_FILL), errors)
    }

    @Test
    fun mintegralNeedsBothIdsAndRewardsACompleteView() {
        initialize(AdNetwork.Mintegral, extras("appID" to "144002", "appKey" to "7cad8b70657811087aa2a5b70792e85a"))

        // A bid without the Mintegral ad unit id never reaches the SDK.
        rewarded(AdNetwork.Mintegral, "mintegral-bid", extras("placement_id" to "290653")).load(AdapterParamsFactory.createLoadParams())
        // The load is refused with no loaded event, since "ad_unit_id" is absent.
        assertEquals(listOf(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS), errors)

        loadAndShow(rewarded(AdNetwork.Mintegral, "mintegral-bid", extras("placement_id" to "290653", "ad_unit_id" to "462376")))
        assertEquals(listOf("loaded", "displayed", "impression", "rewarded:5", "hidden"), events)
        // The complete run adds no error; the single entry is the earlier rejection.
        assertEquals(1, errors.size)
    }

    @Test
    fun inMobiRewardsUnlockedRewardsAndLoadsANativeAdFromTheBidResponse() {
        initialize(AdNetwork.InMobi, extras("accountId" to "4028cb8b2c3a0b45012c406824e800ba"))

        loadAndShow(rewarded(AdNetwork.InMobi, "inmobi-bid", extras("placement_id" to "1719")))
        assertEquals(listOf("loaded", "displayed", "impression", "rewarded:5", "hidden"), events)

        // An empty bid response is InMobi's NO_FILL status.
        rewarded(AdNetwork.InMobi, "", extras("placement_id" to "1719")).load(AdapterParamsFactory.createLoadParams())
        shadowOf(Looper.getMainLooper()).idle()
        // An empty bid gives no fill and no loaded event; events still ends at "hidden".
        assertEquals(listOf(CloudXErrorCode.ADAPTER_NO_FILL), errors)

        var nativeAd: CloudXNativeAd? = null
        val nativeAdapter = adapterObject<CloudXNativeAdAdapterFactory>(AdNetwork.InMobi, "NativeFactory").create(
            AdapterParamsFactory.createNativeParams(context, "native-unit", "inmobi-native-bid", extras("placement_id" to "1720"), emptyMap(), object : CloudXNativeAdAdapterListener {
                // The parameter shadows the outer nativeAd, so the store goes through a helper
                // with a different parameter name.
                override fun onNativeAdLoaded(nativeAd: CloudXNativeAd, extraInfo: Bundle?) { loaded(nativeAd) }
                override fun onAdError(error: CloudXError, extraInfo: Bundle?) { errors += error.code }
                override fun onAdImpression(extraInfo: Bundle?) { events += "native impression" }
                override fun onAdClicked(extraInfo: Bundle?) {}
                override fun onAdClosed(extraInfo: Bundle?) {}
                override fun onAdExpired(extraInfo: Bundle?) {}
                private fun loaded(ad: CloudXNativeAd) { nativeAd = ad }
            }, "test")
        )
        nativeAdapter.load(AdapterParamsFactory.createLoadParams())
        // The native ad is handed over from a worker thread, so one idle is not enough.
        idleUntil { nativeAd != null }
        assertEquals("Placeholder ad", nativeAd!!.title)
        // Preparing with no clickable views still returns true and fires the impression callback.
        assertTrue(nativeAd!!.prepareForInteraction(emptyList(), FrameLayout(context)))
        assertEquals("native impression", events.last())
        // Released here so the native ad does not outlive the test.
        nativeAdapter.destroy()
    }
}

package io.cloudx.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AppOpenParamsImpl
import io.cloudx.sdk.internal.adapter.InitParamsImpl
import io.cloudx.sdk.internal.adapter.InterstitialParamsImpl
import io.cloudx.sdk.internal.adapter.LoadParamsImpl
import io.cloudx.sdk.internal.adapter.RewardedParamsImpl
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
import java.time.Duration

/** The Vungle, Moloco and Meta adapters, created from the objects the SDK loads by class name. */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersBTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val logger = CXLogger.forComponent("NetworkAdaptersBTest")
    private val events = mutableListOf<String>()
    private val reward = object : CloudXReward {
        override val amount = 10
        override val label = "coins"
    }

    private fun error(error: CloudXError) = "error:${error.code.name}"

    private val interstitialListener = object : CloudXInterstitialAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded" + (extraInfo?.getString("creative_id")?.let { ":$it" } ?: "") }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { events += error(error) }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
    }

    private val appOpenListener = object : CloudXAppOpenAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded" }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { events += error(error) }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
    }

    private val rewardedListener = object : CloudXRewardedAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded" }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { events += error(error) }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
        override fun onUserRewarded(reward: CloudXReward, extraInfo: Bundle?) { events += "rewarded:${reward.amount} ${reward.label}" }
    }

    private fun extras(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    /** The adapter object the SDK loads by name: the network's package prefix plus the object's name. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> adapterObject(network: AdNetwork, name: String): T =
        AdapterObjectLoader.load(network.toAdapterPackagePrefix() + name, logger) as T

    private fun initialize(network: AdNetwork, serverExtras: Bundle): String {
        var outcome = "pending"
        adapterObject<CloudXAdapterInitializer>(network, "Initializer").initialize(
            InitParamsImpl(context, serverExtras, testMode = true, object : CloudXAdapterInitListener {
                override fun onInitialized() { outcome = "initialized" }
                override fun onInitializationFailed(error: CloudXError) { outcome = error(error) }
            }, logger)
        )
        return outcome
    }

    private fun interstitial(network: AdNetwork, adm: String, serverExtras: Bundle) =
        adapterObject<CloudXInterstitialAdapterFactory>(network, "InterstitialFactory")
            .create(InterstitialParamsImpl(context, "inter-unit", adm, serverExtras, emptyMap(), interstitialListener, logger))

    private fun rewarded(network: AdNetwork, adm: String, serverExtras: Bundle) =
        adapterObject<CloudXRewardedAdapterFactory>(network, "RewardedFactory")
            .create(RewardedParamsImpl(context, "rewarded-unit", adm, serverExtras, emptyMap(), reward, rewardedListener, logger))

    private val load = LoadParamsImpl { true }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun taken(): List<String> = events.toList().also { events.clear() }

    @Test
    fun vungleFillsABidAfterInitAndPaysTheRewardBeforeHiding() {
        val placement = extras("placement_id" to "vungle-placement")
        // Before the Vungle SDK is up, a load fails at once and no ad is created.
        interstitial(AdNetwork.Vungle, "bid-payload", placement).load(load)
        assertEquals(listOf("error:ADAPTER_NOT_INITIALIZED"), taken())

        assertEquals("error:ADAPTER_INVALID_SERVER_EXTRAS", initialize(AdNetwork.Vungle, Bundle()))
        assertEquals("initialized", initialize(AdNetwork.Vungle, extras("appID" to "vungle-app")))

        val inter = interstitial(AdNetwork.Vungle, "bid-payload", placement)
        inter.load(load)
        idle()
        assertTrue(inter.isAdReady())
        inter.show(ShowParamsImpl(activity()))
        val shown = taken()
        assertTrue(shown.first().startsWith("loaded:vungle-placement-"))
        assertEquals(listOf("displayed", "impression", "hidden"), shown.drop(1))

        // The app-open adapter runs on the interstitial one; without a bid the network has no
        // fill (Vungle code 10001), which the adapter maps to no fill.
        adapterObject<CloudXAppOpenAdapterFactory>(AdNetwork.Vungle, "AppOpenFactory")
            .create(AppOpenParamsImpl(context, "open-unit", "", placement, emptyMap(), appOpenListener, logger))
            .load(load)
        idle()
        assertEquals(listOf("error:ADAPTER_NO_FILL"), taken())

        val video = rewarded(AdNetwork.Vungle, "bid-payload", placement)
        video.load(load)
        idle()
        video.show(ShowParamsImpl(activity()))
        assertEquals(listOf("loaded", "displayed", "impression", "rewarded:10 coins", "hidden"), taken())
    }

    @Test
    fun molocoCreatesThenLoadsTheBidAndMapsAFailedLoadToNoFill() {
        val placement = extras("placement_id" to "moloco-unit")
        rewarded(AdNetwork.Moloco, "bid-response", placement).load(load)
        assertEquals(listOf("error:ADAPTER_NOT_INITIALIZED"), taken())

        assertEquals("initialized", initialize(AdNetwork.Moloco, extras("appKey" to "moloco-key")))

        val inter = interstitial(AdNetwork.Moloco, "bid-response", placement)
        // Showing before the created ad has loaded is refused by the adapter.
        inter.show(ShowParamsImpl(activity()))
        inter.load(load)
        idle()
        inter.show(ShowParamsImpl(activity()))
        assertEquals(listOf("error:ADAPTER_AD_NOT_READY", "loaded", "displayed", "impression", "hidden"), taken())

        rewarded(AdNetwork.Moloco, "", placement).load(load)
        idle()
        assertEquals(listOf("error:ADAPTER_NO_FILL"), taken())

        val video = rewarded(AdNetwork.Moloco, "bid-response", placement)
        video.load(load)
        idle()
        video.show(ShowParamsImpl(activity()))
        assertEquals(listOf("loaded", "displayed", "impression", "rewarded:10 coins", "hidden"), taken())
    }

    @Test
    fun metaRewardedNeedsAPlacementAndReportsTheRealSdksFailedLoad() {
        rewarded(AdNetwork.Meta, "bid", Bundle()).load(load)
        assertEquals(listOf("error:ADAPTER_INVALID_SERVER_EXTRAS"), taken())

        val video = rewarded(AdNetwork.Meta, "bid", extras("placement_id" to "123_456"))
        video.show(ShowParamsImpl(activity()))
        assertEquals(listOf("error:ADAPTER_AD_NOT_READY"), taken())

        // The real Audience Network SDK can't load its dex on this host (nor reach its service):
        // it answers the load with onError half a second later, which the adapter passes on.
        video.load(load)
        val deadline = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertEquals(listOf("error:ADAPTER_INTERNAL_ERROR"), taken())
        assertTrue(!video.isAdReady())
    }
}

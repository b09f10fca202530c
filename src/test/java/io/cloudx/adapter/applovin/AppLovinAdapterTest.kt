package io.cloudx.adapter.applovin

import adapter.applovin.AppLovinModeLeaseManager
import adapter.applovin.AppLovinSdkManager
import adapter.applovin.LeaseMode
import adapter.applovin.WorkerRegistry
import android.os.Bundle
import android.os.Looper
import cloudxserver.CloudXServer
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.toAdapterPackagePrefix
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The AppLovin auction adapter (MAX prefetches each configured placement; a CloudX bid then serves
 * the fill it names). The SDK itself passes AppLovin bids over (its adapter resolver skips
 * AppLovin), so the objects are loaded by class name as the resolver loads the other networks'.
 * MAX is the real 13.1.0 SDK: it starts, and its ad requests can't reach AppLovin's servers here.
 */
@RunWith(RobolectricTestRunner::class)
class AppLovinAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val errors = mutableListOf<CloudXErrorCode>()
    private val placement = "0123456789abcdef"

    /**
     * The prefetch worker sits in a shared registry, so it is destroyed after each test and none
     * runs into the next.
     */
    @After
    fun stopPrefetch() {
        WorkerRegistry.activeWorker?.destroy()
    }

    /**
     * Passing appKey = null leaves the "appKey" entry out entirely.
     */
    private fun extras(vararg placements: Pair<String, String>, appKey: String? = CloudXServer.APPLOVIN_SDK_KEY) = Bundle().apply {
        appKey?.let { putString("appKey", it) }
        // Each placement is its own Bundle with type, adUnitId and format.
        putParcelableArrayList("appLovinPlacements", ArrayList(placements.map { (unit, format) ->
            Bundle().apply { putString("type", "applovin"); putString("adUnitId", unit); putString("format", format) }
        }))
    }

    /** Starts the adapter with [serverExtras] on a fresh mode coordinator; true once it reports initialized. */
    private fun initialize(serverExtras: Bundle, modes: AppLovinModeLeaseManager = AppLovinModeLeaseManager()): Boolean {
        var initialized = false
        // The loaded object is only checked for its type. The call below passes a fresh SDK
        // manager and the given mode manager, so no state is shared between calls.
        val initializer = AdapterObjectLoader.load(AdNetwork.AppLovin.toAdapterPackagePrefix() + "Initializer", CXLogger.forComponent("test"))
        assertTrue(initializer is CloudXAdapterInitializer)
        Initializer.initialize(
            AdapterParamsFactory.createInitParams(app, serverExtras, true, object : CloudXAdapterInitListener {
                override fun onInitialized() { initialized = true }
                override fun onInitializationFailed(error: CloudXError) { errors += error.code }
            }, "AppLovinInitializer"),
            AppLovinSdkManager(),
            modes,
        )
        // Lets posted initialization callbacks run before initialized is read.
        shadowOf(Looper.getMainLooper()).idle()
        return initialized
    }

    /** Runs the main looper, moving its clock 100 ms a step, until [done] or 20 s. */
    private fun idleUntil(done: () -> Boolean) {
        // 20 s of wall-clock time; each step also moves the looper clock 100 ms.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun maxPrefetchesThePlacementAndABidForItWithoutAFillReportsNoFill() {
        assertTrue(initialize(extras(placement to "interstitial")))
        // MAX starts and the prefetch worker for the placement is installed.
        idleUntil { WorkerRegistry.activeWorker?.hasPlacement(placement, AdFormat2.Interstitial) == true }

        val factory = AdapterObjectLoader.load(AdNetwork.AppLovin.toAdapterPackagePrefix() + "InterstitialFactory", CXLogger.forComponent("test"))
        // The winning bid names the fill, the placement and the format, and the placement is also
        // passed as the adm.
        val winner = Bundle().apply { putString("fill_id", "fill-1"); putString("ad_unit_id", placement); putString("format", "interstitial") }
        val adapter = (factory as CloudXInterstitialAdapterFactory).create(
            AdapterParamsFactory.createInterstitialParams(app, "inter-unit", placement, winner, emptyMap(), object : CloudXInterstitialAdapterListener {
                // No ad can load without access to AppLovin's servers, so any loaded callback
                // fails the test.
                override fun onAdLoaded(extraInfo: Bundle?) { throw AssertionError("MAX has no ad offline") }
                override fun onAdError(error: CloudXError, extraInfo: Bundle?) { errors += error.code }
                override fun onAdDisplayed(extraInfo: Bundle?) {}
                override fun onAdImpression(extraInfo: Bundle?) {}
                override fun onAdClicked(extraInfo: Bundle?) {}
                override fun onAdHidden(extraInfo: Bundle?) {}
            }, "test")
        )
        adapter.load(AdapterParamsFactory.createLoadParams())
        // MAX's request for the placement fails offline, so the placement holds no fill to serve.
        idleUntil { errors.isNotEmpty() }
        // The offline failure reaches the listener only as no fill, exactly once.
        assertEquals(listOf(CloudXErrorCode.ADAPTER_NO_FILL), errors)
        assertTrue(!adapter.isAdReady())
        adapter.destroy()
    }

    @Test
    fun theAuctionModeNeedsAKeyAPlacementAndNoMaxMediatorRunning() {
        // No SDK key; a placement in a format the adapter doesn't serve.
        assertTrue(!initialize(extras(placement to "interstitial", appKey = null)))
        // "video" is not a format the adapter serves, so initialization fails.
        assertTrue(!initialize(extras(placement to "video")))
        // MAX already runs as CloudX's mediator (Orchestrator mode).
        val modes = AppLovinModeLeaseManager().apply { promoteLease(reserveLease(LeaseMode.Orchestrator)!!.lease) }
        // Reserving and then promoting an Orchestrator lease makes that mode active before the
        // adapter starts.
        assertTrue(!initialize(extras(placement to "interstitial"), modes))
        // Each of the three refusals reports invalid configuration, once each.
        assertEquals(List(3) { CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION }, errors)
        // The refused initialization leaves the existing Orchestrator lease active.
        assertTrue(modes.hasActiveMode(LeaseMode.Orchestrator))
    }
}

package io.cloudx.mediator.applovin

import adapter.applovin.AdDefaults
import adapter.applovin.LeaseMode
import android.app.Activity
import app.cloudx.CloudXLoader
import app.cloudx.CloudXManager
import app.cloudx.RewardedLoader
import cloudxserver.CloudXServer
import com.raltavo.entertainment.freeringtone.TestMainApplication
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.internal.AdNetwork
import android.os.Bundle
import com.applovin.mediation.ads.MaxRewardedAd
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.mediator.MediatorParamsFactory
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXRewardedMediatorListener
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AppLovin MAX as the mediator CloudX asks first (the unit's load plan: MAX, then CloudX's own
 * auction), through the app's loaders. The SDK finds the mediator by class name, MAX (the real
 * 13.1.0 SDK) starts, and its ad request can't reach AppLovin's servers here: the attempt fails
 * as no connection and the load goes on to the auction, whose stand-in network fills and shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLovinMediatorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the application's current server object rather than one captured
     * when the test is built.
     */
    private val server get() = TestMainApplication.cloudXServer

    /** Starts CloudX as the app does and waits until MAX is up (its Orchestrator mode active). */
    private fun startCloudXWithMax() {
        // Null means the callback has not run yet, which is different from a reported failure.
        var initialized: Boolean? = null
        CloudXManager.initialize(app) { initialized = it }
        // Waits for both the init callback and MAX's Orchestrator mode, so the test holds
        // whichever of the two finishes first.
        ads.cloudXIdleUntil { initialized != null && AdDefaults.environment.hasActiveMode(LeaseMode.Orchestrator) }
        assertEquals(true, initialized)
        assertTrue(AdDefaults.environment.hasActiveMode(LeaseMode.Orchestrator))
    }

    /** The MAX attempt the SDK reported for [unit]: it failed with MAX's no-connection error. */
    private fun assertMaxAttemptFailedOffline(unit: String) {
        // Telemetry entries are (type, body) pairs. Each "mediatorattempt" body is a JSON array of
        // events, and the event's "auction" object holds the mediator name and ad unit.
        fun maxAttempts() = server.telemetry.filter { it.first == "mediatorattempt" }.flatMap { (_, body) ->
            JSONArray(body).let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
        }.filter { it.getJSONObject("auction").run { optString("mediatorName") == "applovin" && optString("adUnitId") == unit } }
        // Polls until a matching attempt exists instead of reading telemetry once.
        ads.cloudXIdleUntil { maxAttempts().isNotEmpty() }
        // Exactly one MAX attempt for the unit, and its code is the no-connection error.
        assertEquals(listOf(CloudXErrorCode.MEDIATOR_NO_CONNECTION.code), maxAttempts().map { it.getInt("errorCode") })
    }

    @Test
    fun anInterstitialAsksMaxFirstAndFallsThroughToTheAuction() {
        // The auction's first bid is AppLovin's, which the SDK passes over (no AppLovin bidder adapter).
        server.addMaxFirstUnit("max-inter-unit", CloudXAdFormat.INTERSTITIAL, CloudXServer.Bid(AdNetwork.AppLovin), CloudXServer.Bid(AdNetwork.Pangle))
        startCloudXWithMax()

        val loader = CloudXLoader(app).apply { setAdUnitId("max-inter-unit") }
        var loaded: CloudXAd? = null
        loader.load(object : CloudXLoader.CloudXLoadCallback {
            override fun onAdLoaded(ad: CloudXAd) { loaded = ad }
            // A failed load throws, so it fails the test instead of leaving the wait to run out.
            override fun onAdLoadFailed(error: CloudXError) { throw AssertionError(error.message) }
        })
        ads.cloudXIdleUntil { loaded != null }
        assertEquals("pangle", loaded?.networkName)
        assertMaxAttemptFailedOffline("max-inter-unit")

        val events = mutableListOf<String>()
        // show returns true only when it started showing the loaded ad.
        assertTrue(loader.show(Robolectric.buildActivity(Activity::class.java).setup().get(), object : CloudXLoader.CloudXShowCallback {
            override fun onAdClicked() {}
            override fun onAdDisplayed(ad: CloudXAd) { events += "displayed" }
            override fun onAdDisplayFailed(error: CloudXError) { events += "display failed" }
            override fun onAdHidden() { events += "hidden" }
        }))
        ads.cloudXIdleUntil { "hidden" in events }
        // Exact list: no display failure, and hidden comes after displayed.
        assertEquals(listOf("displayed", "hidden"), events)
    }

    @Test
    fun aRewardedAdAsksMaxFirstAndFallsThroughToTheAuction() {
        server.addMaxFirstUnit("max-rewarded-unit", CloudXAdFormat.REWARDED, CloudXServer.Bid(AdNetwork.AppLovin), CloudXServer.Bid(AdNetwork.Pangle))
        startCloudXWithMax()

        val loader = RewardedLoader(app).apply { adUnitId = "max-rewarded-unit" }
        var loaded: CloudXAd? = null
        loader.load(object : RewardedLoader.LoadCallback {
            override fun onLoaded(cloudXAd: CloudXAd) { loaded = cloudXAd }
            override fun onLoadFailed(error: CloudXError) { throw AssertionError(error.message) }
        })
        ads.cloudXIdleUntil { loaded != null }
        assertEquals("pangle", loaded?.networkName)
        assertMaxAttemptFailedOffline("max-rewarded-unit")

        val events = mutableListOf<String>()
        assertTrue(loader.show(Robolectric.buildActivity(Activity::class.java).setup().get(), object : RewardedLoader.ShowCallback {
            override fun onDisplayed(cloudXAd: CloudXAd) { events += "displayed" }
            override fun onDisplayFailed(error: CloudXError) { events += "display failed" }
            override fun onClosed() { events += "closed" }
            override fun onRewarded(reward: CloudXReward) { events += "rewarded" }
            override fun onClicked() {}
        }))
        ads.cloudXIdleUntil { "closed" in events }
        // The reward is expected to arrive before the close.
        assertEquals(listOf("displayed", "rewarded", "closed"), events)
    }

    @Test
    fun aMaxRewardedAdUnitServesOneMediatorAtATime() {
        // MAX hands out one rewarded ad per ad unit, so a second mediator on it must not load.
        val registry = AdUnitOwnershipRegistry()
        val failures = mutableListOf<String>()
        // Every call makes a new mediator on the same ad unit and registry. isRuntimeReady is
        // fixed to true so loads don't wait for MAX to start.
        fun mediator() = AppLovinRewardedMediator("fedcba9876543210", { MaxRewardedAd.getInstance(it, app) }, registry,
            CXLogger.forComponent("test"), isRuntimeReady = { true }).apply {
            listener = object : CloudXRewardedMediatorListener {
                override fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onAdLoadFailed(error: CloudXError, extras: Bundle) { failures += error.message }
                override fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onAdDisplayFailed(adInfo: CloudXMediatorAdInfo, error: CloudXError, extras: Bundle) {}
                override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
                override fun onUserRewarded(adInfo: CloudXMediatorAdInfo, reward: CloudXReward, extras: Bundle) {}
            }
        }
        val first = mediator()
        first.load(MediatorParamsFactory.createLoadParams())
        // The second mediator's refusal is reported at once, with no idling, while the first still
        // holds the unit.
        mediator().load(MediatorParamsFactory.createLoadParams())
        assertEquals(listOf("AppLovin MAX rewarded ad unit is already in use: fedcba9876543210"), failures)

        // Once the first is destroyed the ad unit is free again.
        first.destroy()
        mediator().load(MediatorParamsFactory.createLoadParams())
        // Still one failure: the third mediator got the unit the destroyed one released.
        assertEquals(1, failures.size)
    }
}

package io.cloudx.sdk

import android.app.Activity
import app.cloudx.CloudXLoader
import app.cloudx.CloudXManager
import cloudxserver.CloudXServer
import com.raltavo.entertainment.freeringtone.TestMainApplication
import io.cloudx.sdk.internal.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.cloudx.sdk.internal.debugger.MediationDebugger
import io.cloudx.sdk.internal.debugger.ui.DebuggerActivity
import io.cloudx.sdk.internal.debugger.ui.DebuggerAdUnitsActivity

/**
 * CloudX started by the app against the CloudX servers' stand-in; the app's interstitial loader
 * gets the unit's bids, the first network fails and the load falls through to the next one.
 */
@RunWith(RobolectricTestRunner::class)
class CloudXInterstitialTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anInterstitialFallsThroughAFailingNetworkAndShowsFromTheNextBid() {
        // Pangle bids without markup (its SDK has nothing to load), Bigo with.
        TestMainApplication.cloudXServer.addUnit("inter-unit", CloudXAdFormat.INTERSTITIAL,
            CloudXServer.Bid(AdNetwork.Pangle, markup = false), CloudXServer.Bid(AdNetwork.Bigo))
        // Null until the callback runs; the wait below ends on success or failure alike.
        var initialized: Boolean? = null
        CloudXManager.initialize(app) { initialized = it }
        ads.cloudXIdleUntil { initialized != null }
        assertEquals(true, initialized)

        val loader = CloudXLoader(app).apply { setAdUnitId("inter-unit") }
        var loaded: CloudXAd? = null
        loader.load(object : CloudXLoader.CloudXLoadCallback {
            override fun onAdLoaded(ad: CloudXAd) { loaded = ad }
            override fun onAdLoadFailed(error: CloudXError) { throw AssertionError(error.message) }
        })
        ads.cloudXIdleUntil { loaded != null }
        // Bigo, not Pangle, proves the load went past the first bid.
        assertEquals("bigo", loaded?.networkName)

        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // show returns true only when showing started.
        assertTrue(loader.show(activity, object : CloudXLoader.CloudXShowCallback {
            override fun onAdClicked() {}
            override fun onAdDisplayed(ad: CloudXAd) { events += "displayed" }
            override fun onAdDisplayFailed(error: CloudXError) { events += "display failed" }
            override fun onAdHidden() { events += "hidden" }
        }))
        ads.cloudXIdleUntil { "hidden" in events }
        assertEquals(listOf("displayed", "hidden"), events)
    }

    @Test
    fun theDebuggerOpensAndListsTheConfiguredAdUnits() {
        // The unit is registered before init, so the config CloudX fetches already lists it.
        TestMainApplication.cloudXServer.addUnit("rewarded-unit", CloudXAdFormat.REWARDED, CloudXServer.Bid(AdNetwork.Bigo))
        var initialized: Boolean? = null
        CloudXManager.initialize(app) { initialized = it }
        ads.cloudXIdleUntil { initialized != null }

        // Robolectric records the started activity instead of launching it. That is why the ad
        // units screen is built by hand below.
        MediationDebugger.show(app)
        assertEquals(DebuggerActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        val units = Robolectric.buildActivity(DebuggerAdUnitsActivity::class.java).setup().get()
        // The list fills in after the screen is set up, so poll its texts instead of reading them
        // once.
        ads.cloudXIdleUntil { texts(units.window.decorView).any { "ID rewarded-unit" in it } }
        assertTrue(texts(units.window.decorView).any { "ID rewarded-unit" in it })
    }

    /**
     * Collects the text of every TextView in the tree depth-first; views that are neither text nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

package io.cloudx.adapter.bigo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams
import io.cloudx.sdk.internal.adapter.LoadParamsImpl
import io.cloudx.sdk.internal.adapter.ShowParamsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BigoInterstitialTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Listener calls in arrival order; errors keep only their codes in a separate list, so a
     * failure never shifts the event order checked below.
     */
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<CloudXErrorCode>()

    private val logger = object : CloudXLogger {
        override fun v(message: String, throwable: Throwable?) {}
        override fun d(message: String, throwable: Throwable?) {}
        override fun i(message: String, throwable: Throwable?) {}
        override fun w(message: String, throwable: Throwable?) {}
        override fun e(message: String, throwable: Throwable?) {}
    }

    private val adListener = object : CloudXInterstitialAdapterListener {
        // The creative id comes from the load extras; a missing one records "loaded:null", which
        // fails the prefix check at the end.
        override fun onAdLoaded(extraInfo: Bundle?) { events += "loaded:" + extraInfo?.getString("creative_id") }
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) { errors += error.code }
        override fun onAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onAdImpression(extraInfo: Bundle?) { events += "impression" }
        override fun onAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onAdHidden(extraInfo: Bundle?) { events += "hidden" }
    }

    private fun extras(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    /**
     * Each call builds a new ad for placement "slot-7"; the creative id is expected to start with
     * that value.
     */
    private fun interstitial(adm: String) = InterstitialFactory.create(object : CloudXInterstitialAdapterParams {
        override val adUnitId = "inter1"
        override val adm = adm
        override val listener = adListener
        override val serverExtras = extras("placement_id" to "slot-7")
        override val localExtras = emptyMap<String, Any>()
        override val context = this@BigoInterstitialTest.context
        override val logger = this@BigoInterstitialTest.logger
        override val sdkVersion = "4.12.0"
        override val sdkVersionCode = 41200
    })

    @Test
    fun interstitialLoadsAndShowsThroughTheAdapterOnceTheSdkIsUp() {
        // Before the network SDK is initialized, a load fails at once.
        interstitial("bid-payload").load(LoadParamsImpl { true })
        // List equality also proves the failed load produced exactly one error and no other call.
        assertEquals(listOf(CloudXErrorCode.ADAPTER_NOT_INITIALIZED), errors)

        var initialized = false
        Initializer.initialize(object : CloudXAdapterInitParams {
            override val testMode = true
            override val listener = object : CloudXAdapterInitListener {
                override fun onInitialized() { initialized = true }
                override fun onInitializationFailed(error: CloudXError) {}
            }
            override val serverExtras = extras("appID" to "bigo-app")
            override val localExtras = emptyMap<String, Any>()
            override val context = this@BigoInterstitialTest.context
            override val logger = this@BigoInterstitialTest.logger
            override val sdkVersion = "4.12.0"
            override val sdkVersionCode = 41200
        })
        // No looper idling happens between initialize and this check, so the success callback must
        // run before initialize returns.
        assertTrue(initialized)

        // A bid without a payload never reaches the network.
        interstitial("").load(LoadParamsImpl { true })
        assertEquals(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, errors.last())

        // Showing before anything loaded is refused.
        val ad = interstitial("bid-payload")
        // setup() takes the activity through create, start and resume so it can host the ad.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.show(ShowParamsImpl(activity))
        assertEquals(CloudXErrorCode.ADAPTER_AD_NOT_READY, errors.last())

        ad.load(LoadParamsImpl { true })
        // Runs the tasks the load posted to the main looper; isAdReady is only expected to be true
        // after that.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ad.isAdReady())
        ad.show(ShowParamsImpl(activity))
        // Three errors: not initialized, invalid server extras, not ready. The successful show
        // adds none.
        assertEquals(3, errors.size)
        // The first entry is the "loaded" one. No idling follows show, so displayed, impression
        // and hidden must all be reported before show returns.
        assertEquals(listOf("displayed", "impression", "hidden"), events.drop(1))
        assertTrue(events.first().startsWith("loaded:slot-7-"))
    }
}

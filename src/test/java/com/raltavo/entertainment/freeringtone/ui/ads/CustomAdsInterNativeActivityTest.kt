package com.raltavo.entertainment.freeringtone.ui.ads

import ads.NativeAfterInterAdCallback
import ads.cloudXFill
import ads.cloudXIdleUntil
import ads_mobile_sdk.StandInAdServer
import android.app.Activity
import android.os.Looper
import app.ads2.AdUnitIds
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.UIType
import io.cloudx.sdk.CloudXAdFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ad step between screens: the interstitial, then the native ad held for after it; the caller hears whether one was shown. */
@RunWith(RobolectricTestRunner::class)
class CustomAdsInterNativeActivityTest {
    private val adManager get() = MainApplication.getInstance().adManager

    @After
    fun tearDown() {
        adManager.nativeAfterInterLive.value = null
        StandInAdServer.noFillUnits.clear()
        adManager.setVip(false)
    }

    /**
     * The interstitial unit of the start-up config (Remote Config's config_ads) has inventory (the
     * CloudX servers bid on it); the splash sets the units from the fetched ads config and the home
     * screen asks for the ads, which starts CloudX and loads the interstitial.
     */
    private fun interstitialHeld() {
        cloudXFill("inter_all", CloudXAdFormat.INTERSTITIAL)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        cloudXIdleUntil { adManager.adUnitIds["inter_all"] == "inter_all" }
        adManager.handleLoadAds()
        cloudXIdleUntil { adManager.isInterLoaded() }
        assertTrue(adManager.isInterLoaded())
    }

    /**
     * Idling the main looper lets the interstitial's show and close callbacks run, so the step
     * reaches its finish and result.
     */
    private fun runAdStepToItsEnd(): CustomAdsInterNativeActivity =
        runAdStep().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun runAdStep(): CustomAdsInterNativeActivity =
        Robolectric.buildActivity(
            CustomAdsInterNativeActivity::class.java,
            CustomAdsInterNativeActivity.newIntent(RuntimeEnvironment.getApplication(), UIType.CATEGORY, "click_category")
        ).setup().get()

    /**
     * The step always ends with RESULT_OK. The extra alone tells whether an ad was shown, and a
     * missing extra reads as false.
     */
    private fun adShown(activity: Activity): Boolean {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getBooleanExtra(CustomAdsInterNativeActivity.EXTRA_AD_FLOW_COMPLETED, false)
    }

    @Test
    fun withNoAdHeldTheStepEndsAtOnceAndTheCallerGoesOn() {
        adManager.nativeAfterInterLive.value = null
        val activity = runAdStep()
        assertTrue(activity.isFinishing)
        assertFalse(adShown(activity))
    }

    @Test
    fun theNativeAdHeldForAfterTheInterstitialShowsOnceUntilTheUserLeaves() {
        // As the home screen preloads it; the first unit has no fill, the next one fills.
        StandInAdServer.noFillUnits.clear()
        // Only this slot is refused, so the load must fall through to the next unit to leave an ad
        // held.
        StandInAdServer.noFillUnits += AdUnitIds.adUnitIdSlot101
        AdUnitIds.loadNativeAfterInterAd(adManager)
        shadowOf(Looper.getMainLooper()).idle()
        val ad = adManager.nativeAfterInterLive.value!!
        assertTrue(ad.adEventCallback is NativeAfterInterAdCallback)

        val activity = runAdStep()
        assertFalse(activity.isFinishing)
        assertSame(ad, (activity.getBinding().frame.getChildAt(0) as NativeAdView).nativeAd)
        // The screen takes the held ad out of the live value, so the same native ad can't show on
        // a second step.
        assertNull(adManager.nativeAfterInterLive.value)
        assertTrue(adShown(activity))

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLoadedInterstitialShowsAndTheStepEndsOnceItClosesWithTheNextOneLoading() {
        interstitialHeld()
        val activity = runAdStepToItsEnd()
        assertTrue(activity.isFinishing)
        assertTrue(adShown(activity))
        assertTrue(adManager.lastInterShowMillis > 0)
        // The closed ad is replaced for the next screen (a new bid and load on the SDK's threads).
        cloudXIdleUntil { adManager.isInterLoaded() }
        assertTrue(adManager.isInterLoaded())
    }

    @Test
    fun insideTheIntervalAfterAnInterstitialTheNextStepGoesOnAtOnceAndAfterItOneShowsAgain() {
        interstitialHeld()
        assertTrue(adShown(runAdStepToItsEnd()))
        // The config's wait between interstitials (30 s), as the splash sets it.
        adManager.setWaitingShowInter(30_000)
        val inside = runAdStepToItsEnd()
        assertTrue(inside.isFinishing)
        assertFalse(adShown(inside))
        cloudXIdleUntil { adManager.isInterLoaded() }
        assertTrue(adManager.isInterLoaded())

        // A wait that has passed since the last one closed (the time gone by since then).
        adManager.setWaitingShowInter((System.currentTimeMillis() - adManager.lastInterShowMillis).toInt())
        assertTrue(adShown(runAdStepToItsEnd()))
    }

    @Test
    fun aVipUserGetsNoInterstitialThoughOneIsLoaded() {
        interstitialHeld()
        adManager.setVip(true)
        val activity = runAdStepToItsEnd()
        assertTrue(activity.isFinishing)
        assertFalse(adShown(activity))
        // Zero means no interstitial was ever shown.
        assertEquals(0L, adManager.lastInterShowMillis)
    }
}

package ads.interstitial

import ads.AdManager
import ads_mobile_sdk.StandInAdServer
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.ads4.ConfigStore2
import app.cloudx.CloudXManager
import app.res.LayoutIds
import app.tracking.EventTracker
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.R
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.internal.AdNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The onboarding arbiter: AdMob down the unit list (CloudX off), the winner rendered; VIP gets nothing. */
@RunWith(RobolectricTestRunner::class)
class NativeOnboardingArbiterTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var adManager: AdManager
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // Lets background work that earlier tests started (billing, profile) post its VIP state first.
        Thread.sleep(300)
        // Runs what that background work posted, before this test sets its own VIP and consent
        // state.
        shadowOf(Looper.getMainLooper()).idle()
        adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
        container = FrameLayout(app)
        ConfigStore2.consentGiven = true
        ConfigStore2.setVip(false)
        ads.cloudXOff()
        StandInAdServer.noFillUnits.clear()
        StandInAdServer.requests.clear()
    }

    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
        ConfigStore2.setVip(false)
    }

    private fun arbiter() = NativeOnboardingArbiter(
        app, R.layout.native_ad_layout_age_1, R.layout.native_ad_layout_age_2, "intro", adManager
    )

    @Test
    fun waterfallSkipsANoFillUnitAndRendersTheNextOne() {
        StandInAdServer.noFillUnits += "unit-a"
        var winner: ArbiterPlatform? = null
        val arbiter = arbiter()
        arbiter.start(listOf("unit-a", "unit-b", "unit-c"), "")
        arbiter.render(container, onRendered = { winner = it })
        shadowOf(Looper.getMainLooper()).idle()

        // unit-c is never requested: the waterfall stops at the first unit that fills.
        assertEquals(listOf("unit-a", "unit-b"), StandInAdServer.requests)
        assertEquals(ArbiterPlatform.ADMOB, winner)
        assertTrue(arbiter.hasAds())
        assertEquals(View.VISIBLE, container.visibility)
        // The AdMob native view is added to the container as its first child.
        assertTrue(container.getChildAt(0) is NativeAdView)
    }

    @Test
    fun theIntroSlotRendersAnAdMobFillInItsLayout() {
        var winner: ArbiterPlatform? = null
        val arbiter = adManager.getOrCreateIntro2Screen(listOf("unit-a"), LayoutIds.introNativeAd, LayoutIds.introNativeAdSmall, "")
        arbiter.render(container, onRendered = { winner = it })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ArbiterPlatform.ADMOB, winner)
        assertTrue(container.getChildAt(0) is NativeAdView)
    }

    @Test
    fun vipUserGetsNoRequestAndAHiddenContainer() {
        adManager.setVip(true)
        val arbiter = arbiter()
        arbiter.start(listOf("unit-a"), "")
        // No onRendered callback: a VIP user gets nothing to report.
        arbiter.render(container)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), StandInAdServer.requests)
        assertFalse(arbiter.hasAds())
        // GONE, not INVISIBLE, so the hidden container takes no layout space.
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun cloudXAndAdMobBothFillingTheIntroSlotTakesTheArbitersWinner() {
        // The intro's CloudX unit has inventory and the ads have started (CloudX with them).
        ads.cloudXFill(ConfigStore2.nativeAdUnit, CloudXAdFormat.NATIVE, AdNetwork.InMobi)
        CloudXManager.initialize(app)
        ads.cloudXIdleUntil { CloudXManager.isInitialized() }

        var winner: ArbiterPlatform? = null
        val arbiter = adManager.getOrCreateIntro2Screen(listOf("unit-a"), LayoutIds.introNativeAd, LayoutIds.introNativeAdSmall, ConfigStore2.nativeAdUnit)
        arbiter.render(container, onRendered = { winner = it })
        // CloudX bids and loads on the SDK's threads.
        ads.cloudXIdleUntil { winner != null }

        // AdMob is still asked once, so both platforms load before the arbiter picks.
        assertEquals(listOf("unit-a"), StandInAdServer.requests)
        // CloudX's bid goes first; the stand-in's arbiter picks the first bid.
        assertEquals(ArbiterPlatform.CLOUDX, winner)
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(container.getChildAt(0) is CloudXNativeAdView)
    }
}

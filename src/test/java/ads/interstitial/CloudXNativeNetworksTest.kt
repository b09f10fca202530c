package ads.interstitial

import ads.AdManager
import ads_mobile_sdk.StandInAdServer
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads4.ConfigStore2
import app.cloudx.CloudXManager
import app.res.LayoutIds
import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.internal.CXLogHandler
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.AdNetwork
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The intro's native slot filled through CloudX by the Vungle, Moloco and Meta native adapters. */
@RunWith(RobolectricTestRunner::class)
class CloudXNativeNetworksTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var adManager: AdManager
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // Runs anything earlier tests left posted before this test's manager exists.
        shadowOf(Looper.getMainLooper()).idle()
        adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
        container = FrameLayout(app)
        ConfigStore2.consentGiven = true
        ConfigStore2.setVip(false)
        // Each test's own initialize then starts CloudX fresh and fetches a config holding that
        // test's bids.
        ads.cloudXOff()
        StandInAdServer.noFillUnits.clear()
        StandInAdServer.requests.clear()
    }

    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
        ConfigStore2.setVip(false)
    }

    /** Starts the ads (CloudX with them) with [bids] on the intro's unit and renders the intro's arbiter. */
    private fun renderIntro(vararg bids: cloudxserver.CloudXServer.Bid): ArbiterPlatform? {
        // The unit is added before initialize, because the SDK reads its ad units from the config
        // it fetches when it starts.
        TestMainApplication.cloudXServer.addUnit(ConfigStore2.nativeAdUnit, CloudXAdFormat.NATIVE, *bids)
        CloudXManager.initialize(app)
        ads.cloudXIdleUntil { CloudXManager.isInitialized() }
        var winner: ArbiterPlatform? = null
        // The AdMob list has one unit, so the arbiter has both platforms to choose from.
        val arbiter = adManager.getOrCreateIntro2Screen(listOf("unit-a"), LayoutIds.introNativeAd, LayoutIds.introNativeAdSmall, ConfigStore2.nativeAdUnit)
        arbiter.render(container, onRendered = { winner = it })
        ads.cloudXIdleUntil { winner != null }
        return winner
    }

    /** The native ad the intro's arbiter rendered (the intro's layout here has no asset views to read it from). */
    private fun renderedNativeAd(): CloudXNativeAd? {
        // The arguments are unused here: the test relies on this returning the intro arbiter that
        // renderIntro already rendered, which holds the ad.
        val arbiter = adManager.getOrCreateIntro2Screen(emptyList(), 0, 0, "")
        // renderedCloudXAd is private, so it is read through reflection.
        val field = NativeOnboardingArbiter::class.java.getDeclaredField("renderedCloudXAd").apply { isAccessible = true }
        return (field.get(arbiter) as CloudXAd?)?.nativeAd
    }

    @Test
    fun vungleNativeBidFillsTheIntroWithItsMediaView() {
        val winner = renderIntro(cloudxserver.CloudXServer.Bid(AdNetwork.Vungle))

        assertEquals(ArbiterPlatform.CLOUDX, winner)
        assertTrue(container.getChildAt(0) is CloudXNativeAdView)
        // Vungle's ad, registered for interaction: its media view holds the creative.
        val media = renderedNativeAd()!!.mediaView
        assertTrue(media is com.vungle.ads.internal.ui.view.MediaView)
        // One child: the media view holds the loaded creative.
        assertEquals(1, (media as ViewGroup).childCount)
    }

    @Test
    fun molocoNativeBidFillsTheIntroWithItsAssets() {
        val winner = renderIntro(cloudxserver.CloudXServer.Bid(AdNetwork.Moloco))

        assertEquals(ArbiterPlatform.CLOUDX, winner)
        assertTrue(container.getChildAt(0) is CloudXNativeAdView)
        assertEquals("Moloco ad", renderedNativeAd()!!.title)
    }

    @Test
    fun metaNativeBidThatFailsFallsThroughToTheNextBid() {
        // The handler may be called on SDK threads while the test thread reads, hence a
        // copy-on-write list.
        val errors = java.util.concurrent.CopyOnWriteArrayList<String>()
        val handler = CXLogHandler { if (it.level == CloudXLogLevel.ERROR) errors += it.message }
        CXLogger.addHandler(handler)
        TestMainApplication.cloudXServer.addUnit(
            ConfigStore2.nativeAdUnit, CloudXAdFormat.NATIVE,
            cloudxserver.CloudXServer.Bid(AdNetwork.Meta), cloudxserver.CloudXServer.Bid(AdNetwork.Vungle)
        )
        CloudXManager.initialize(app)
        ads.cloudXIdleUntil { CloudXManager.isInitialized() }
        var winner: ArbiterPlatform? = null
        val arbiter = adManager.getOrCreateIntro2Screen(listOf("unit-a"), LayoutIds.introNativeAd, LayoutIds.introNativeAdSmall, ConfigStore2.nativeAdUnit)
        arbiter.render(container, onRendered = { winner = it })
        // The real Audience Network SDK can't load on this host: it answers the load with onError
        // half a second later (on the main looper's clock), and the SDK loads Vungle's bid next.
        val deadline = System.currentTimeMillis() + 20_000
        while (winner == null && System.currentTimeMillis() < deadline) {
            // Unlike cloudXIdleUntil, idleFor moves the looper's clock, so Meta's delayed onError
            // can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }

        // Removed before the assertions, so a failing assertion cannot leave it collecting later
        // tests' errors.
        CXLogger.removeHandler(handler)

        // Meta's adapter reported its load error, and Vungle's ad is the one shown.
        assertTrue(errors.toString(), errors.any { "Native ad error for Meta placement" in it })
        assertEquals(ArbiterPlatform.CLOUDX, winner)
        assertTrue(renderedNativeAd()!!.mediaView is com.vungle.ads.internal.ui.view.MediaView)
    }
}

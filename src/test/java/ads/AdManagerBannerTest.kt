/*
 * Checks AdManager.loadBanner under Robolectric against StandInAdServer, which records each
 * requested unit and refuses the units listed in noFillUnits. Each test loads the home banner with
 * units b-1 and then b-2 and runs the main looper, so the answer arrives before the assertions.
 * setUp turns consent on and empties the server's lists. tearDown turns consent and VIP off, so
 * the shared ConfigStore2 state does not carry over into other tests.
 */
package ads

import ads.banner.BannerView
import ads_mobile_sdk.StandInAdServer
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.ads4.ConfigStore2
import app.tracking.EventTracker
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.UIType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens' banner: loaded down the unit list through the Next-Gen stand-in, shown in the screen's container. */
@RunWith(RobolectricTestRunner::class)
class AdManagerBannerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adManager = AdManager(activity, EventTracker(activity, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
    private val container = FrameLayout(activity).also { activity.setContentView(it) }

    @Before
    fun setUp() {
        ConfigStore2.consentGiven = true
        StandInAdServer.noFillUnits.clear()
        StandInAdServer.requests.clear()
    }

    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
        adManager.setVip(false)
    }

    private fun loadBanner() = adManager.loadBanner("b-main", container, false, UIType.HOME, "home", false, listOf("b-1", "b-2"), 0)
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun failedUnitFallsToTheNextAndTheBannerShowsAndReportsItsImpression() {
        StandInAdServer.noFillUnits += "b-1"
        // The counter is global, so the test compares against its value before the load rather
        // than against 0.
        val impressions = ConfigStore2.bannerImpressionCount
        loadBanner()

        assertEquals(listOf("b-1", "b-2"), StandInAdServer.requests)
        assertEquals(View.VISIBLE, container.visibility)
        val bannerView = container.getChildAt(0) as BannerView
        // The responseId names the unit that filled, which shows the fallback reached b-2.
        assertEquals("b-2", bannerView.bannerAd!!.responseInfo.responseId)
        assertEquals(impressions + 1, ConfigStore2.bannerImpressionCount)
    }

    @Test
    fun destroyedBeforeTheAnswerShowsNothing() {
        val loader = adManager.loadBanner("b-main", container, false, UIType.HOME, "home", false, listOf("b-1"), 0)!!
        // The loader is destroyed before the looper runs, so the answer arrives after destruction
        // and must add no view.
        loader.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
    }

    @Test
    fun vipAndNoConsentRequestNoBanner() {
        adManager.setVip(true)
        // For a VIP user no loader is returned at all, and the container is hidden.
        assertNull(loadBanner())
        assertEquals(View.GONE, container.visibility)

        adManager.setVip(false)
        // Without consent the load asks the server for nothing, so the request list stays empty.
        ConfigStore2.consentGiven = false
        loadBanner()
        assertTrue(StandInAdServer.requests.isEmpty())
    }
}

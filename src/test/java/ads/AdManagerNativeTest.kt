/*
 * Checks AdManager's native ad loads on the Robolectric application against StandInAdServer.
 * loadHomeBanner stores the (ad, unit) pair the callback receives in loaded and runs the main
 * looper, so that answer arrives before the assertions. setUp builds a new AdManager and empties
 * the server's no-fill and request lists for each test.
 */
package ads

import ads_mobile_sdk.StandInAdServer
import android.os.Looper
import app.ads4.ConfigStore2
import app.tracking.EventTracker
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import nativeads.NativeAd2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Native ads: load down the unit list, hand the ad to the asking screen, count its impression. */
@RunWith(RobolectricTestRunner::class)
class AdManagerNativeTest {
    private lateinit var adManager: AdManager
    private var loaded: Pair<NativeAd2?, String>? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
        StandInAdServer.noFillUnits.clear()
        StandInAdServer.requests.clear()
    }

    private fun loadHomeBanner(vararg units: String) {
        adManager.loadNativeHomeBanner(units.toList(), 0) { ad, unit -> loaded = ad to unit }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun homeBannerLoadsShowsAndCountsItsImpression() {
        loadHomeBanner("unit-a", "unit-b")
        val (ad, unit) = loaded!!
        assertEquals("unit-a", unit)
        // The first unit filled, so unit-b is never requested.
        assertEquals(listOf("unit-a"), StandInAdServer.requests)
        val impressions = ConfigStore2.nativeImpressionCount
        val adImpressions = ConfigStore2.adImpressionCount
        // The impression is fired by hand; both the native counter and the overall ad counter must
        // go up by one.
        ad!!.adEventCallback!!.onAdImpression()
        assertEquals(impressions + 1, ConfigStore2.nativeImpressionCount)
        assertEquals(adImpressions + 1, ConfigStore2.adImpressionCount)
    }

    @Test
    fun failedLoadFallsToTheNextUnitAndAnEmptyListEndsWithNoAd() {
        StandInAdServer.noFillUnits += "unit-a"
        loadHomeBanner("unit-a", "unit-b")
        assertEquals("unit-b", loaded!!.second)
        assertEquals(listOf("unit-a", "unit-b"), StandInAdServer.requests)

        // Now both units fail. loaded still holds the earlier pair, so a null ad and an empty unit
        // name show that the callback really ran with no ad.
        StandInAdServer.noFillUnits += "unit-b"
        loadHomeBanner("unit-a", "unit-b")
        assertNull(loaded!!.first)
        assertEquals("", loaded!!.second)
    }

    @Test
    fun vipUserGetsNoAdAndNoRequest() {
        adManager.setVip(true)
        loadHomeBanner("unit-a")
        assertNull(loaded!!.first)
        // For a VIP user the callback gets no ad, and no unit is requested.
        assertEquals(emptyList<String>(), StandInAdServer.requests)
    }

    @Test
    fun splashBannerReachesTheCallerAndTheThemeList() {
        var shown: NativeAd2? = null
        adManager.loadNativeBannerSplash(listOf("unit-s"), 0) { shown = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shown)
        // The splash ad also goes to nativeListThemeLive, so the theme list holds the same object.
        assertEquals(shown, adManager.nativeListThemeLive.value)
    }
}

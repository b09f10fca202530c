package ads

import ads_mobile_sdk.StandInAdServer
import android.app.Activity
import android.os.Looper
import app.ads4.ConfigStore2
import app.rewarded.RewardItem
import app.tracking.EventTracker
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.UIType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detail screen's rewarded ad: preloaded through the arbiter, the screen hears when the load has ended. */
@RunWith(RobolectricTestRunner::class)
class AdManagerRewardedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")

    @org.junit.Before
    fun setUp() {
        cloudXOff()
        ConfigStore2.setVip(false)
    }

    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
        // A skipped unit left here would make later rewarded tests close without their reward.
        StandInAdServer.skippedUnits.clear()
    }

    @Test
    fun preloadFillsTheRewardedSlotAndTellsTheScreen() {
        ConfigStore2.consentGiven = true
        adManager.setRewardedAds("unit-r", listOf("unit-r"), 1)
        var ended = 0
        adManager.registerRewardedListener { ended++ }
        shadowOf(Looper.getMainLooper()).idle()

        // The listener fires once when the load ends.
        assertEquals(1, ended)
        assertTrue(adManager.isRewardedCacheFilled())
        assertTrue(adManager.isArbiterReady())
    }

    @Test
    fun withoutConsentNoLoadRunsAndTheScreenGoesOn() {
        // No consent is set here, and every tearDown leaves it false, so this runs without it.
        adManager.setRewardedAds("unit-r", listOf("unit-r"), 1)
        var ended = 0
        adManager.registerRewardedListener { ended++ }
        shadowOf(Looper.getMainLooper()).idle()

        // The screen still hears the end once, so it is not left waiting on an ad that never
        // loads.
        assertEquals(1, ended)
        assertFalse(adManager.isRewardedCacheFilled())
    }

    @Test
    fun aSkippedAdClosesWithoutTheReward() {
        ConfigStore2.consentGiven = true
        StandInAdServer.skippedUnits += "unit-r"
        adManager.setRewardedAds("unit-r", listOf("unit-r"), 1)
        adManager.registerRewardedListener {}
        shadowOf(Looper.getMainLooper()).idle()

        // The detail screen's call: it unlocks on the reward and goes on at the close.
        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adManager.showRewardedAdsWithPopup(activity, UIType.DETAIL, 0, PopUpReward.REQUIRE, object : RewardedAdListener2() {
            override fun onRewardedAdLoaded(rewardedItem: RewardItem) { events += "reward" }
            override fun onAdShown() { events += "shown" }
            override fun onAdClosed() { events += "closed" }
        })
        // No "reward" between shown and closed: a skipped ad must not unlock the content.
        assertEquals(listOf("shown", "closed"), events)
    }
}

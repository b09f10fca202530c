package ads

import ads_mobile_sdk.StandInAdServer
import android.app.Activity
import android.os.Looper
import app.ads4.ConfigStore2
import app.rewarded.RewardItem
import app.tracking.EventTracker
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.UIType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detail screens' rewarded interstitial: preloaded from the "reward_inter" unit, shown, the reward handed back. */
@RunWith(RobolectricTestRunner::class)
class AdManagerRewardedInterTest {
    /**
     * Built on a real activity, since showRewardedInter needs one to show on.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adManager = AdManager(activity, EventTracker(activity, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
    private val events = mutableListOf<String>()
    private val listener = object : RewardedAdListener2() {
        override fun onRewardedAdLoaded(rewardedItem: RewardItem) { events += "reward:${rewardedItem.getAmount()}" }
        override fun onAdShown() { events += "shown" }
        override fun onAdClosed() { events += "closed" }
        // Here onAdImpression marks the caller's own path when nothing is ready to show.
        override fun onAdImpression() { events += "not-shown" }
    }

    @Before
    fun setUp() {
        // Consent is process-wide; tearDown turns it back off so other test classes start without
        // it.
        ConfigStore2.consentGiven = true
        ConfigStore2.prefetchEnabled = true
        // The VIP flag is process-wide and an earlier test's screen may have left it set: start unpaid.
        ConfigStore2.setVip(false)
        StandInAdServer.noFillUnits.clear()
        StandInAdServer.requests.clear()
        // Only the eighth id is set. "ri-1" is the unit the preload is expected to request.
        adManager.setAdUnitIds("", "", "", "", "", "", "", "ri-1", "", "", "", "", "", "")
    }

    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
    }

    @Test
    fun preloadedAdShowsAndHandsTheRewardBack() {
        adManager.registerRewardInterListener()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ri-1"), StandInAdServer.requests)
        // The store must be ready before the show, or the not-shown path runs instead.
        assertTrue(adManager.getRewardInterStore().isReady())

        adManager.showRewardedInter(activity, UIType.DETAIL, listener)
        // Order matters: shown, then the reward with amount 1, then closed.
        assertEquals(listOf("shown", "reward:1", "closed"), events)
    }

    @Test
    fun failedLoadLeavesNothingToShowAndTheScreenGoesOn() {
        StandInAdServer.noFillUnits += "ri-1"
        adManager.registerRewardInterListener()
        shadowOf(Looper.getMainLooper()).idle()
        // A no-fill leaves the store empty, so the show below falls to the listener's not-shown
        // path.
        assertFalse(adManager.getRewardInterStore().isReady())

        adManager.showRewardedInter(activity, UIType.DETAIL, listener)
        assertEquals(listOf("not-shown"), events)
    }
}

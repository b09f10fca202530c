package ads

import android.app.Activity
import android.os.Looper
import app.ads4.TrackingLog
import app.tracking.EventTracker
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.UIType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Interstitial and rewarded slots: the retry delay between units, and the caller's path when nothing is loaded. */
@RunWith(RobolectricTestRunner::class)
class AdManagerFullScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var adManager: AdManager

    @Before
    fun setUp() {
        adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
        // Only the first two ids are set, inter-a then inter-b, so the retry has exactly one unit
        // to move on to.
        adManager.setAdUnitIds("inter-a", "inter-b", "", "", "", "", "", "", "", "", "", "", "", "")
        // Turns on the "Inter load" log lines that interLoads() reads; the log is cleared next so
        // only this test's lines count.
        TrackingLog.setEnabled(true)
        ShadowLog.clear()
    }

    private fun interLoads(): List<String> =
        ShadowLog.getLogsForTag("AdManager").map { it.msg }.filter { it.startsWith("Inter load") }

    @Test
    fun aFailedInterstitialTriesTheNextUnitOnlyAfterTheRetryDelay() {
        adManager.loadInterstitialAt(0)
        val looper = shadowOf(Looper.getMainLooper())
        // 100 ms short of the retry delay, so only the first unit's load may have run yet.
        looper.idleFor(Duration.ofMillis(adManager.adConfigStore.retryDelayMs() - 100))
        assertEquals(listOf("Inter load index=0 adUnit=inter-a"), interLoads())

        // 200 ms more puts the clock 100 ms past the delay, so the second unit's load is now due.
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(listOf("Inter load index=0 adUnit=inter-a", "Inter load index=1 adUnit=inter-b"), interLoads())

        // The list is used up after the last unit: no further load.
        looper.idleFor(Duration.ofMillis(adManager.adConfigStore.retryDelayMs() * 2))
        assertEquals(2, interLoads().size)
    }

    @Test
    fun withNothingLoadedTheCallersOwnPathRunsAtOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var interDone = 0
        adManager.showInterstitial(activity, UIType.DETAIL, object : RewardedAdListener2() {
            override fun onAdImpression() {
                interDone++
            }
        })
        // With no ad loaded, the listener is called at once and exactly once, before
        // showInterstitial returns.
        assertEquals(1, interDone)

        var notLoaded = false
        adManager.showRewardedInter(activity, UIType.DETAIL, object : RewardedAdListener2() {
            override fun onAdImpression() {
                notLoaded = true
            }
        })
        assertTrue(notLoaded)
    }
}

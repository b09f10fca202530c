package ads

import ads_mobile_sdk.gt0
import android.os.Bundle
import android.os.Looper
import app.rewarded.RewardedAd2
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rewarded: RewardedAd2.load hands the ad to its callback; a stopped SDK refuses. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdLoadTest {
    /**
     * Only the unit id matters here: the load test expects it back as the response id.
     */
    private val request = AdRequest("unit-r", emptySet(), null, emptyMap(), Bundle(), emptySet(), emptySet(), emptyMap<String, Any>(), null, null, 0L, false)

    @After
    fun restart() {
        // Puts back the flag that stoppedSdkRefusesToLoad sets, so it cannot carry into the next
        // test.
        gt0.b = false
    }

    @Test
    fun loadReachesTheCallbackWithTheAd() {
        var loaded: RewardedAd2? = null
        RewardedAd2.load(request, object : h_2<RewardedAd2> {
            override fun onAdLoaded(ad: RewardedAd2) { loaded = ad }
        })
        // The ad reaches the callback through the main looper, so nothing is loaded until this
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("unit-r", loaded!!.responseInfo.responseId)
    }

    @Test(expected = IllegalStateException::class)
    fun stoppedSdkRefusesToLoad() {
        gt0.b = true
        RewardedAd2.load(request, object : h_2<RewardedAd2> {})
    }
}

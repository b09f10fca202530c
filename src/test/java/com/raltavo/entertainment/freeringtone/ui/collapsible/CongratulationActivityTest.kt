package com.raltavo.entertainment.freeringtone.ui.collapsible

import ads_mobile_sdk.StandInAdServer
import c9.AdsOpenEvent
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The earlier app version's set-success screen: the message it is opened with, the success ad from the ad server, done closes it. */
@RunWith(RobolectricTestRunner::class)
class CongratulationActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * A null message leaves the extra out entirely, rather than putting a null value.
     */
    private fun open(message: String?) = Robolectric.buildActivity(
        CongratulationActivity::class.java,
        Intent(app, CongratulationActivity::class.java).apply { message?.let { putExtra("message_setting_success_ring", it) } }
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun showsTheMessageAndTheLoadedSuccessAdAndOnlyDoneCloses() {
        StandInAdServer.noFillUnits.clear()
        // The ad is loaded into the manager before the screen opens; the screen only shows what is
        // already held.
        app.adManager.loadNativeSetSuccessAd(listOf("unit-success"), 0)
        shadowOf(Looper.getMainLooper()).idle()

        val controller = open("Set as your ringtone")
        val activity = controller.get()
        assertEquals("Set as your ringtone", activity.findViewById<TextView>(R.id.subtitle).text.toString())
        val ads = activity.findViewById<ViewGroup>(R.id.layoutAds)
        assertEquals(View.VISIBLE, ads.visibility)
        assertTrue(ads.getChildAt(0) is NativeAdView)
        assertTrue(activity.didShowNativeAd)

        // An app-open ad over the screen hides the slot and gives it back when it closes.
        EventBus.getDefault().post(AdsOpenEvent(true))
        assertEquals(View.INVISIBLE, ads.visibility)
        EventBus.getDefault().post(AdsOpenEvent(false))
        assertEquals(View.VISIBLE, ads.visibility)

        // Back is swallowed here; only the done button finishes the screen.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(activity.isFinishing)
        // Destroying runs the teardown that releases the shown ad and unregisters from EventBus,
        // both checked below.
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The shown ad is used up.
        assertNull(app.adManager.nativeSuccessLive.value)
        assertEquals(true, app.homeViewModel.settingSuccessClosed.value)
        assertFalse(EventBus.getDefault().isRegistered(activity))
    }

    @Test
    fun withoutAnAdTheSlotStaysHidden() {
        // Nothing is loaded, so the slot is GONE, not INVISIBLE as it is under an app-open ad.
        val controller = open(null)
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.layoutAds).visibility)
        assertFalse(controller.get().didShowNativeAd)
        controller.destroy()
    }
}

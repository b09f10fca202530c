package com.raltavo.entertainment.freeringtone.ui.splash

import android.os.Looper
import android.view.View
import app.ads4.ConfigStore2
import com.raltavo.entertainment.freeringtone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher asks the consent service before it goes on; where no consent is required, ads may be requested. */
@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {
    /**
     * consentGiven is static and outlives the test, so it is reset for whatever runs next in the
     * same process.
     */
    @After
    fun tearDown() {
        ConfigStore2.consentGiven = false
    }

    @Test
    fun theStartGoesOnOnceTheConsentServiceAnswersAndTheLoadersMayRequestAds() {
        // Starting from false means only the splash can turn it true.
        ConfigStore2.consentGiven = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The start goes on once its config is in.
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 20_000
        // Waits for the consent answer for up to 20 s; the assertion below reports a timeout.
        while (!ConfigStore2.consentGiven && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(ConfigStore2.consentGiven)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.onboardingPager).visibility)
    }
}

/*
 * Drives SplashActivity under Robolectric and checks what its start-up leaves behind: a fetched
 * config, a language page first in the onboarding pager, the stored country, and a home list and
 * categories in the session. Each test builds the activity, then polls by sleeping and draining
 * the main looper until its conditions hold or 20 seconds pass, and only then asserts, so a
 * timeout shows up as a failed assertion. The second test seeds Remote Config's server map before
 * the build, and the third reaches the splash page through MainActivity.showFragment.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.language.ChooseLanguageFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The launcher starts the app's start-up loads (SplashViewModel, from the app's own graph): the
 * config and the country, which the onboarding pages are built from, and the home list and the
 * categories from the content stand-in, which the home and search screens read from the session.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    @Test
    fun theStartFetchesTheConfigTheCountryTheHomeListAndTheCategories() {
        // The application and its session are taken before the splash is built, so the loop below
        // watches the same objects the start-up writes to.
        val main = MainApplication.getInstance()
        val session = main.homeViewModel
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager2>(R.id.onboardingPager)
        // Home rows come from homePage, falling back to ringtoneInfo when homePage is null or its
        // list is empty; e.g. homePage null gives an empty list, so ringtoneInfo's list is used.
        val home = { session.homePage.value?.ringtones.orEmpty().ifEmpty { session.ringtoneInfo.value?.ringtones.orEmpty() } }
        val end = System.currentTimeMillis() + 20_000
        // Polls until all four loads are in; the sleep gives background work real time, and idle()
        // runs what that work posted to the main thread.
        while ((pager.adapter == null || home().isEmpty() || session.categories.isEmpty() || main.preferencesHelper.country != "US")
            && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(session.isConfigFetched())
        // The config is in, so the session supports the language page, which leads the onboarding.
        assertEquals(ChooseLanguageFragment::class.java, (pager.adapter as FragmentStateAdapter).createFragment(0).javaClass)
        // The content stand-in's ipinfo places this machine in the US.
        assertEquals("US", main.preferencesHelper.country)
        assertTrue(home().isNotEmpty())
        assertTrue(session.categories.isNotEmpty())
    }

    /** A malformed AB test or ad config on Remote Config is skipped: the start goes on to the onboarding. */
    @Test
    fun aMalformedAbTestOrAdConfigDoesNotStopTheStart() {
        // Seeded before the splash is built so that its fetch reads these truncated JSON values.
        FirebaseRemoteConfig.server["config_ab_test"] = "{not json"
        FirebaseRemoteConfig.server["config_ads"] = """{"inter":[{"placements":"""
        val session = MainApplication.getInstance().homeViewModel
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager2>(R.id.onboardingPager)
        val end = System.currentTimeMillis() + 20_000
        while ((pager.adapter == null || !session.isConfigFetched()) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One more drain runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(session.isConfigFetched())
        assertEquals(ChooseLanguageFragment::class.java, (pager.adapter as FragmentStateAdapter).createFragment(0).javaClass)
    }

    /** The earlier version's splash page (nothing opens it) sends the user to the Wi-Fi settings as it shows. */
    @Test
    fun theEarlierSplashPageOpensTheWifiSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains every activity MainActivity started during setup, so the read after the splash
        // page shows sees only what that page starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.showFragment(SplashFragment(), R.id.mainContainer, false, SplashFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        val started: Intent? = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started?.action)
    }
}

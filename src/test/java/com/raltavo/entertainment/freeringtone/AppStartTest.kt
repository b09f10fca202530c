package com.raltavo.entertainment.freeringtone

import android.os.Looper
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.age.AgeDialog
import app.request.RequestFragment
import app.language.ChooseLanguageFragment
import app.prefs2.AppPreferencesHelper
import app.hilt.fragment.FragmentComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.notification.worker.RemindOpenAppNotifyWorker
import com.raltavo.entertainment.notification.worker.SaturdayNotifyWorker
import ui.profile.ProfileFragment
import ui.theme.ThemeCollectionFragment
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app starts as a device starts it: MainApplication's own graph injects the launcher and what it opens. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** Starts the launcher and idles until its start-up config is in (its onboarding pages are then built). */
    private fun startSplash(): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
            // Gives start-up one second of looper time to post its work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val pager = it.findViewById<ViewPager2>(R.id.onboardingPager)
            // The config arrives off the main thread, so this polls the real clock for up to 20 s,
            // idling the main looper between checks. It returns even without an adapter, and the
            // caller's assertions then fail.
            val end = System.currentTimeMillis() + 20_000
            while (pager.adapter == null && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

    @Test
    fun aFirstOpenShowsTheOnboardingFromTheAgeGateAndALaterOneOpensTheMainScreen() {
        val splash = startSplash()
        val pager = splash.findViewById<ViewPager2>(R.id.onboardingPager)
        assertEquals(View.VISIBLE, pager.visibility)
        // With the config in, the language page comes first (the session supports it), then the age gate.
        assertEquals(ChooseLanguageFragment::class.java, (pager.adapter as FragmentStateAdapter).createFragment(0).javaClass)
        assertEquals(AgeDialog::class.java, (pager.adapter as FragmentStateAdapter).createFragment(1).javaClass)

        // Clearing the first-open flag sends the next launch straight to MainActivity.
        AppPreferencesHelper(RuntimeEnvironment.getApplication()).firstOpenApp = false
        val next = shadowOf(startSplash()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Starts MainActivity with the intent the splash sent, so that intent's extras reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(!main.isFinishing)
    }

    @Test
    fun eachTabOfTheMainScreensBottomNavigationShowsItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // linkedMapOf keeps the tabs in this order. The search tab shows a FragmentComponent.
        val pages = linkedMapOf(R.id.tabTheme to ThemeCollectionFragment::class.java, R.id.tabSearch to FragmentComponent::class.java,
            R.id.tabProfile to ProfileFragment::class.java)
        for ((tab, page) in pages) {
            nav.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // !! fails if the container holds no fragment.
            val shown = main.supportFragmentManager.findFragmentById(R.id.mainContainer)!!
            assertEquals(page, shown.javaClass)
            assertTrue(shown.view != null)
        }
        // Home is checked through currentTab rather than the container.
        nav.selectedItemId = R.id.tabHome
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tabHome, main.currentTab)
    }

    @Test
    fun anOpenPlansTheRemindersToOpenTheAppAgain() {
        val app = RuntimeEnvironment.getApplication()
        // An earlier test's open may still be planning its reminders (the scheduler waits 500 ms before it enqueues).
        Thread.sleep(1_500)
        WorkManager.getInstance(app).cancelAllWork().result.get()
        startSplash()
        fun enqueued(worker: Class<*>) =
            WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get().count { it.state == WorkInfo.State.ENQUEUED }
        // Enqueueing happens after a delay, so this polls for up to 10 s before expecting exactly
        // one of each.
        val end = System.currentTimeMillis() + 10_000
        while ((enqueued(RemindOpenAppNotifyWorker::class.java) == 0 || enqueued(SaturdayNotifyWorker::class.java) == 0) &&
            System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(1, enqueued(RemindOpenAppNotifyWorker::class.java))
        assertEquals(1, enqueued(SaturdayNotifyWorker::class.java))
    }

    @Test
    fun theProfilesRequestListFillsTheScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.tabProfile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (main.supportFragmentManager.findFragmentById(R.id.mainContainer) as ProfileFragment).binding.bottomRowLayout1.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.contentFrame) is RequestFragment)
        val frame = main.findViewById<View>(R.id.contentFrame)
        val screen = frame.parent as View
        // The frame must match its parent in both width and height.
        assertEquals(screen.width, frame.width)
        assertEquals(screen.height, frame.height)
    }
}

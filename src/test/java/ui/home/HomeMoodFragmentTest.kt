/*
 * Drives the main screen's home through the real activities and fragments under Robolectric. Each
 * test either starts SplashActivity and launches MainActivity with the intent it emits, or builds
 * MainActivity directly. Loads finish on background work, so every wait goes through idleUntil,
 * and an @After hook drains the answers still in flight. The tests cover the mood home and its
 * collections, paging of the home lists, the exit dialog, category and collection pages with the
 * bottom bar, a quick second card click, and the VIP icon.
 */
package ui.home

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding2.ListBinding
import app.collection.CollectionAdapter
import app.dialog.ExitRecommendFragment
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.collection.RingtoneAdapter
import app.dialog.MoodRingtoneDialog
import app.prefs2.AppPreferencesHelper
import billing.prefs.BillingPresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.inappbilling.ui.IapMainActivity
import com.tp.tracking.event.FromIAP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.category.detail.CategoryDetailFragment
import ui.home2.HomeMoodDataFragment
import ui.home2.HomePageDataFragment
import java.time.Duration

/** The main screen's home tab through the app's own graph, on the content stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeMoodFragmentTest {
    /**
     * Preferences are written before an activity starts, so values such as firstOpenApp and
     * moodRingtone are already stored when start-up reads them.
     */
    private val prefs = AppPreferencesHelper(RuntimeEnvironment.getApplication())

    /**
     * Advances the main looper in 100 ms steps and sleeps 20 ms so background threads can post
     * their results. It stops once condition holds or 15 s of wall time pass. It never fails by
     * itself; the assertion that follows reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Lets the stand-in's answers still on their way land in this test, not on the next one's set-up. */
    @After
    fun letLoadsInFlightLand() = repeat(10) {
        // Ten rounds give about one second of looper time plus 500 ms of real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    /**
     * Builds MainActivity with no intent, which skips the splash and its config load.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** A returning open from the launcher: the splash loads the start-up config and opens the main screen. */
    private fun startFromLauncher(): MainActivity {
        // Marks the launch as a returning open before the splash reads it.
        prefs.firstOpenApp = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept in next. If no activity starts
        // within 15 s, next!! below throws.
        idleUntil { shadowOf(splash).nextStartedActivity?.let { next = it } != null }
        return Robolectric.buildActivity(MainActivity::class.java, next!!).setup().get()
    }

    @Test
    fun theStartUpConfigGivesTheStandInsCountryTheMoodHomeWithItsCollections() {
        // Remote Config's server lists the content stand-in's country (US) for moods and local collections.
        prefs.moodRingtone = "peacemood"
        val fm = startFromLauncher().supportFragmentManager
        // The fragment in mainContainer is a HomeMoodFragment only once the config has chosen the
        // mood home, and its view exists only after it is created.
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeMoodFragment)?.view != null }
        val home = fm.findFragmentById(R.id.mainContainer) as HomeMoodFragment
        val collections = home.binding.rvCollectionsLocal
        // The collections and the mood list load separately, so the test waits for both to have
        // items.
        idleUntil { collections.adapter?.itemCount ?: 0 > 0 && moodList(home)?.adapter?.itemCount ?: 0 > 0 }
        assertEquals(View.VISIBLE, collections.visibility)
        // When the local collections are shown, the local category container is hidden.
        assertEquals(View.GONE, home.binding.containerCateLocal.visibility)
        // The stand-in's collections, one per hashtag.
        assertEquals(listOf("calm", "piano", "funny", "retro", "bells", "drums"),
            (collections.adapter as CollectionAdapter).currentList.map { it.hashtag }.filter { it.isNotEmpty() })
        // Every ringtone in the peace-mood list has "Calm" in its name.
        assertTrue((moodList(home)!!.adapter as RingtoneAdapter).currentList.all { it.name.contains("Calm") })
    }

    @Test
    fun theMoodHomesHomeTabAddsEachNextPageAtItsEnd() {
        prefs.moodRingtone = "peacemood"
        val fm = startFromLauncher().supportFragmentManager
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeMoodFragment)?.view != null }
        val home = fm.findFragmentById(R.id.mainContainer) as HomeMoodFragment
        // Tab 1 is the paged list. Selecting it creates a HomePageDataFragment in the home's child
        // fragment manager.
        home.binding.tabLayout.getTabAt(1)!!.select()
        idleUntil { home.childFragmentManager.fragments.any { it is HomePageDataFragment && it.view != null } }
        // single() fails if that page fragment was added twice.
        val list = home.childFragmentManager.fragments.filterIsInstance<HomePageDataFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as RingtoneAdapter
        // The first page alone fills 25 rows.
        idleUntil { adapter.itemCount == 25 }
        val firstPage = adapter.currentList.map { it.id }
        // The stand-in's home pages hold 25 ringtones each; each next page comes after the rows shown.
        for (rows in listOf(50, 75)) {
            // Before each scroll, advances the looper 4 s so that any delayed work left from the
            // previous page has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // A 400 px high list holds only a few rows, so scrolling by 100000 px reaches the end,
            // and that triggers the next page.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 400)
            list.scrollBy(0, 100_000)
            idleUntil { adapter.itemCount == rows }
            // All ids must be distinct, so no page was added twice. The first 25 must keep their
            // order, so pages are appended, not inserted ahead or replacing the list. For rows =
            // 75: 75 distinct ids, and the first 25 equal firstPage.
            assertEquals(rows, adapter.currentList.map { it.id }.toSet().size)
            assertEquals(firstPage, adapter.currentList.take(25).map { it.id })
        }
    }

    @Test
    fun backOnTheMainScreenOffersTheMoreAppsTheStartLoaded() {
        val main = startFromLauncher()
        // appSession.apps is filled during start-up, and the exit dialog lists those apps.
        idleUntil { main.appSession.apps.isNotEmpty() }
        main.showExitDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the exit dialog was added twice or not at all.
        val exit = main.supportFragmentManager.fragments.filterIsInstance<ExitRecommendFragment>().single()
        // The stand-in's three other apps.
        assertEquals(3, DataBindingUtil.getBinding<ListBinding>(exit.requireView())!!.itemList.adapter!!.itemCount)
    }

    @Test
    fun inAMoodCountryHomeOpensOnTheMoodTabWithTheStoredMoodsRingtones() {
        // The config lists the user's country among the mood-ringtone countries; the user picked peace.
        prefs.country = "US"
        // The stored mood must be set before MainActivity reads it.
        prefs.moodRingtone = "peacemood"
        var fetched = false
        // Loads a config that lists US and GB as mood countries. The success callback sets
        // fetched, and the test waits for it so MainActivity starts with that config.
        MainApplication.getInstance().commonInfoConfig.fetchConfig("config_mood_test", "", "", false, "", "US",
            { fetched = true }, """{"configSupportMoodRingtone":"US,GB"}""", emptyMap(), {}, {})
        idleUntil { fetched }

        val activity = startMain()
        val fm = activity.supportFragmentManager
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeMoodFragment)?.view != null }
        val home = fm.findFragmentById(R.id.mainContainer) as HomeMoodFragment
        val pager = home.binding.viewPager
        // Page 0 of the pager is the mood tab.
        assertEquals(0, pager.currentItem)
        idleUntil { moodList(home)?.adapter?.itemCount ?: 0 > 0 }
        val names = (moodList(home)!!.adapter as RingtoneAdapter).currentList.map { it.name }
        // The stand-in's peace list is its "calm" ringtones: 12 of the Relaxing category.
        assertEquals(12, names.size)
        // For example, 12 names, each containing "Calm".
        assertTrue(names.all { it.contains("Calm") })

        // Another mood picked in the mood dialog (the header): the mood tab lists that mood's ringtones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Clicking the mood header opens the dialog tagged "DialogMoodToday" in the child fragment
        // manager. Looper time is advanced first so the click is not dropped as too early.
        home.binding.layoutTopMood.performClick()
        idleUntil { home.childFragmentManager.findFragmentByTag("DialogMoodToday")?.view != null }
        val dialog = home.childFragmentManager.findFragmentByTag("DialogMoodToday") as MoodRingtoneDialog
        val moods = dialog.binding.listView
        // Measuring with 0 (unspecified) and laying out at 1000x2000 makes the list create its
        // holders, so position 2 can be found and clicked.
        moods.measure(0, 0); moods.layout(0, 0, 1000, 2000)
        // The moods in the session's order: peace, happy, energy, ... (energy = the stand-in's "drums" ringtones).
        moods.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialog.binding.footerText.performClick()
        // Waits until the first row is a Drums ringtone, which shows the list was replaced by the
        // new mood's list.
        idleUntil { (moodList(home)!!.adapter as RingtoneAdapter).currentList.firstOrNull()?.name?.contains("Drums") == true }
        val energy = (moodList(home)!!.adapter as RingtoneAdapter).currentList.map { it.name }
        assertEquals(13, energy.size)
        assertTrue(energy.all { it.contains("Drums") })
        // Confirming through the footer also stores the new mood in the preferences.
        assertEquals("energymood", prefs.moodRingtone)
    }

    @Test
    fun aReturningOpensHomeListAddsItsNextPageAtItsEndAndAFailedPageKeepsItsRows() {
        // The published config has no mood countries: home opens on its "For you" list.
        FirebaseRemoteConfig.server["configs_com_raltavo_entertainment_freeringtone_v4"] = "{}"
        prefs.firstOpenApp = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val session = MainApplication.getInstance().homeViewModel
        // peekNextStartedActivity does not consume the intent, so the launch below can still take
        // it. The test also waits for the shared homeViewModel to hold its first page.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null && session.homePage.value != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // list is a var because the view is rebuilt when home comes back, and the list must be
        // looked up again.
        var list = activity.findViewById<RecyclerView>(R.id.recyclerMiddle)
        // The stand-in's home pages hold 25 ringtones each.
        idleUntil { list.adapter?.itemCount == 25 }
        // The lambda reads the variable list each time it runs, so after list is reassigned it
        // scrolls the current view.
        val toTheEnd = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 400)
            list.scrollBy(0, 100_000)
        }
        toTheEnd()
        idleUntil { list.adapter!!.itemCount == 50 }
        val rows = (list.adapter as RingtoneAdapter).currentList.map { it.id }
        // All 50 ids are distinct.
        assertEquals(50, rows.toSet().size)

        // A category page opened from home and closed: home's new list shows the same rows.
        val fm = activity.supportFragmentManager
        activity.appSession.lastPlayTime = System.currentTimeMillis()
        (fm.findFragmentById(R.id.mainContainer) as HomeFragment).binding.tabsLayout.card2.performClick()
        idleUntil { fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        // The lookup is nullable because the view may not exist while the fragments are changing.
        idleUntil { activity.findViewById<RecyclerView?>(R.id.recyclerMiddle)?.adapter?.itemCount == 50 }
        list = activity.findViewById(R.id.recyclerMiddle)
        // The same ids in the same order show the list was rebuilt from the session's rows rather
        // than reloaded.
        assertEquals(rows, (list.adapter as RingtoneAdapter).currentList.map { it.id })

        // Home gives way to another tab before its next page comes: back on home, its end loads that page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Scrolls to the end and switches tabs at once, before the next page arrives. Back on
        // home, the list still holds 50 rows.
        toTheEnd()
        activity.selectTab(R.id.tabSearch)
        activity.selectTab(R.id.tabHome)
        idleUntil { activity.findViewById<RecyclerView?>(R.id.recyclerMiddle)?.adapter?.itemCount == 50 }
        list = activity.findViewById(R.id.recyclerMiddle)
        // Scrolling the new view to its end loads the third page, giving 75 rows.
        toTheEnd()
        idleUntil { list.adapter!!.itemCount == 75 }
        assertEquals(75, list.adapter!!.itemCount)

        // The next page fails (the server is gone): the rows shown stay.
        TestMainApplication.contentServer.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The current value is kept, and waiting for a different object shows that the failed load
        // did post something.
        val shown = session.homePage.value
        toTheEnd()
        idleUntil { session.homePage.value !== shown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds after that post, the 75 rows are still there.
        assertEquals(75, list.adapter!!.itemCount)
    }

    @Test
    fun theBottomBarShowsAgainAfterBackFromACategoryPage() {
        val activity = startMain()
        // A ringtone was just played, so the category opens without an ad first.
        activity.appSession.lastPlayTime = System.currentTimeMillis()
        val fm = activity.supportFragmentManager
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeFragment)?.view != null }
        // The bottom bar view is looked up once, and its visibility is checked both on the
        // category page and after going back.
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (fm.findFragmentById(R.id.mainContainer) as HomeFragment).binding.tabsLayout.card2.performClick()
        idleUntil { fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment }
        // The category page hides the bottom bar.
        assertEquals(View.GONE, nav.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { fm.findFragmentById(R.id.mainContainer) is HomeFragment }
        // One more second after going back lets delayed jobs run, so the checks see the state they
        // leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(fm.findFragmentById(R.id.mainContainer) is HomeFragment)
        assertEquals(View.VISIBLE, nav.visibility)
    }

    @Test
    fun aCollectionAndACategoryFromHomeShowTheirRowsOnScreenAndBackBringsTheTabs() {
        val main = startFromLauncher()
        val fm = main.supportFragmentManager
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // Waits until the category cards are laid out, since child 0 is clicked below.
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeMoodFragment)?.binding?.rvCategories?.childCount ?: 0 > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val home = fm.findFragmentById(R.id.mainContainer) as HomeMoodFragment
        // The same checks run for the first collection card and then the first category card.
        for (cards in listOf(home.binding.rvCollectionsLocal, home.binding.rvCategories)) {
            // A ringtone was just played, so the page opens without an ad first.
            main.appSession.lastPlayTime = System.currentTimeMillis()
            cards.getChildAt(0).performClick()
            idleUntil { fm.findFragmentById(R.id.mainContainer) !== home }
            // The page's single RecyclerView is a direct child of its root. single() fails if
            // there is none or more than one.
            val list = (fm.findFragmentById(R.id.mainContainer)!!.requireView() as ViewGroup).children.filterIsInstance<RecyclerView>().single()
            idleUntil { list.childCount > 0 }
            val row = list.getChildAt(0)
            val at = IntArray(2).also { row.getLocationInWindow(it) }
            // The first row has a size and lies vertically inside the window's decor view, so it
            // is actually on screen.
            assertTrue(row.width > 0 && row.height > 0 && at[1] >= 0 && at[1] + row.height <= main.window.decorView.height)
            assertEquals(View.GONE, nav.visibility)
            main.onBackPressedDispatcher.onBackPressed()
            // Identity comparison: back must return to the same home instance from the back stack.
            idleUntil { fm.findFragmentById(R.id.mainContainer) === home }
            assertEquals(View.VISIBLE, nav.visibility)
        }
    }

    @Test
    fun anotherCardOpenedWithinASecondOfBackOnHomeOpensWithoutACrash() {
        // The home's delayed jobs run on the main thread; what they throw reaches its handler.
        val crashes = mutableListOf<Throwable>()
        // The main thread's uncaught-exception handler is replaced so crashes are collected
        // instead of thrown. The finally block restores the previous handler so later tests keep
        // it.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val activity = startMain()
            activity.appSession.lastPlayTime = System.currentTimeMillis()
            val fm = activity.supportFragmentManager
            idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeFragment)?.view != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (fm.findFragmentById(R.id.mainContainer) as HomeFragment).binding.tabsLayout.card2.performClick()
            idleUntil { fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment }
            activity.onBackPressedDispatcher.onBackPressed()
            // Right after home is back, the third card is clicked, within the one-second window in
            // the test name.
            idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeFragment)?.view != null }
            (fm.findFragmentById(R.id.mainContainer) as HomeFragment).binding.tabsLayout.card3.performClick()
            idleUntil { fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment }
            // Two seconds of looper time let the home's delayed jobs run, so any exception they
            // throw is collected before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun theTopBarVipIconOffersAnUnpaidUserTheMainVipScreen() {
        // The config runs no sale-off (on a fresh install one is due at once, and its banner takes the icon's place).
        BillingPresenter.getOrCreate(RuntimeEnvironment.getApplication()).isActiveSaleOffFromConfig = false
        val activity = startMain()
        val fm = activity.supportFragmentManager
        idleUntil { (fm.findFragmentById(R.id.mainContainer) as? HomeFragment)?.view != null }
        val home = fm.findFragmentById(R.id.mainContainer) as HomeFragment
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The icon is offered only to a user who is not VIP.
        assertFalse(activity.billingManager.isVipUser)
        assertEquals(View.VISIBLE, home.binding.navIcon.visibility)
        assertEquals(View.GONE, home.binding.rightPanel.visibility)

        home.binding.navIcon.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(IapMainActivity::class.java.name, opened?.component?.className)
        // The from_ui extra records where the VIP screen was opened from, here the top bar.
        assertEquals(FromIAP.TOP_BAR.value, opened.getStringExtra("from_ui"))
    }

    /**
     * Returns the recyclerView of the first HomeMoodDataFragment child, or null if that fragment
     * or its view does not exist yet.
     */
    private fun moodList(home: HomeMoodFragment): RecyclerView? =
        home.childFragmentManager.fragments.filterIsInstance<HomeMoodDataFragment>().firstOrNull()?.view
            ?.findViewById(R.id.recyclerView)
}

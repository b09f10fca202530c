package com.tp.inappbilling.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkManager
import app.config.IapScreenType
import app.config.IapSku
import billing.BillingManager
import billing.OpenScreenTracker
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.TestMainApplication
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import data.iap.IapApiClientFactory
import iapserver.IapServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The VIP screens as the DI graph builds them: Hilt injects them through the application's
 * component, here a small one that hands out one BillingManager on the IAP server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IapScreensTest.App::class)
class IapScreensTest {
    /**
     * Hilt reaches its component through generatedComponent(); setUp assigns it before any
     * activity is built.
     */
    class App : Application(), GeneratedComponentManager<Any> {
        lateinit var component: Any
        override fun generatedComponent(): Any = component
    }

    /** The component chain Hilt walks (retained component, activity component) in one object. */
    class Component(private val manager: BillingManager, private val prefs: BillingPresenter) :
        GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponentBuilder,
        ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder,
        ActivityComponent, IapContentVipActivityInjector, IapSaleOffActivityInjector, IapCallThemeActivityInjector,
        IapMainActivityInjector, IapMainHolidayActivityInjector, IapSaleOffHolidayActivityInjector, IapTryFreeActivityInjector, IapTryFreeHolidayActivityInjector, IapHomeWorksActivityInjector {
        override fun retainedComponentBuilder() = this
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build() = this
        override fun activityComponentBuilder() = this
        override fun activity(activity: Activity) = this

        /**
         * Each screen gets the same two fields: the BillingManager as session store and the
         * billing prefs as analytics logger.
         */
        override fun injectIapContentVipActivity(activity: IapContentVipActivity) {
            IapContentVipActivityFieldInjector.injectSessionStore(activity, manager)
            IapContentVipActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapMainActivity(activity: IapMainActivity) {
            IapMainActivityFieldInjector.injectSessionStore(activity, manager)
            IapMainActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapMainHolidayActivity(activity: IapMainHolidayActivity) {
            IapMainHolidayActivityFieldInjector.injectSessionStore(activity, manager)
            IapMainHolidayActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapSaleOffHolidayActivity(activity: IapSaleOffHolidayActivity) {
            IapSaleOffHolidayActivityFieldInjector.injectSessionStore(activity, manager)
            IapSaleOffHolidayActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapTryFreeActivity(activity: IapTryFreeActivity) {
            IapTryFreeActivityFieldInjector.injectSessionStore(activity, manager)
            IapTryFreeActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapTryFreeHolidayActivity(activity: IapTryFreeHolidayActivity) {
            IapTryFreeHolidayActivityFieldInjector.injectSessionStore(activity, manager)
            IapTryFreeHolidayActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapHomeWorksActivity(activity: IapHomeWorksActivity) {
            IapHomeWorksActivityFieldInjector.injectSessionStore(activity, manager)
            IapHomeWorksActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapCallThemeActivity(activity: IapCallThemeActivity) {
            IapCallThemeActivityFieldInjector.injectSessionStore(activity, manager)
            IapCallThemeActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }

        override fun injectIapSaleOffActivity(activity: IapSaleOffActivity) {
            IapSaleOffActivityFieldInjector.injectSessionStore(activity, manager)
            IapSaleOffActivityFieldInjector.injectAnalyticsLogger(activity, prefs)
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val server = IapServer()
    /**
     * getOrCreate shares one prefs object across tests, so setUp resets the sale fields.
     */
    private val prefs = BillingPresenter.getOrCreate(app)
    private lateinit var manager: BillingManager

    @Before
    fun setUp() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Billing API calls go to this test's server.
        prefs.iAPServer = server.url
        // By default no sale is running; the sale test turns it on itself.
        prefs.runningSaleOff = false
        prefs.lastSaleOffTime = 0
        // A new manager per test, so purchase state does not carry over.
        manager = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", prefs), prefs, "app-id", "mobile-id")
        // Must happen before an activity is built, since injection runs when it is created.
        app.component = Component(manager, prefs)
        TestMainApplication.bindPlayBilling(app)
    }

    /** The billing client connects to Google Play's billing service (its stand-in) and loads the plans. */
    private fun connectToPlay() {
        manager.initBilling("key", "token")
        // Always 200 rounds. Each idles the main looper so callbacks posted there run, and sleeps
        // 20 ms while purchaseLoadingState is not true: at most four seconds of sleep in all.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (manager.purchaseLoadingState.value != true) Thread.sleep(20)
        }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theContentVipScreenListsThePlansAndAPurchaseEndsUnpaid() {
        val activity = Robolectric.buildActivity(IapContentVipActivity::class.java).setup().get()
        val binding = activity.binding
        // Before the billing client connects, the screen shows the loading text.
        assertEquals("Loading the VIP plans from Google Play…", binding.tvAutoRenew.text.toString())

        connectToPlay()
        // The plans are listed in this order, with YEARLY preselected.
        assertEquals(listOf(IapSku.YEAR_TRIAL, IapSku.MONTHLY, IapSku.YEARLY), activity.plans.shown.map { it.sku })
        assertEquals("$29.99", binding.tvPriceYearTrial.text.toString())
        assertEquals("$4.99", binding.txtPriceMonth.text.toString())
        // setUp left the sale off, so the sale row stays hidden.
        assertEquals(View.GONE, binding.subYearSale.visibility)
        assertEquals(IapSku.YEARLY, activity.plans.selected?.sku)

        // Picking a plan and then buying: the purchase does not complete, so the user stays
        // non-VIP and the screen stays open.
        binding.subMonth.performClick()
        binding.btnGoVip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IapSku.MONTHLY, activity.plans.selected?.sku)
        assertTrue(binding.tvAutoRenew.text.toString(), binding.tvAutoRenew.text.startsWith("Not paid: the purchase was not completed"))
        assertFalse(manager.isVipUser)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSaleOffPlanIsOfferedFirstWhileTheSaleRunsAndGoneOnceItsCountdownEnds() {
        prefs.runningSaleOff = true
        // Five minutes into the fifteen-minute sale, under an hour remains, so the countdown
        // starts with "00:".
        prefs.lastSaleOffTime = System.currentTimeMillis() - 5 * 60_000L
        val running = Robolectric.buildActivity(IapSaleOffActivity::class.java).setup().get()
        connectToPlay()
        assertEquals(IapSku.YEAR_SALE, running.plans.selected?.sku)
        assertEquals("$11.99", running.binding.tvPriceYearSale.text.toString())
        assertEquals("Save 60%", running.binding.tvSaveYearSale.text.toString())
        assertTrue(running.binding.tvLimitedTime.text.toString(), running.binding.tvLimitedTime.text.startsWith("00:"))
        running.binding.btnGoVip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(running.binding.tvAutoRenew.text.startsWith("Not paid"))

        // Sixteen minutes after it started, the fifteen-minute sale is over.
        prefs.lastSaleOffTime = System.currentTimeMillis() - 16 * 60_000L
        val ended = Robolectric.buildActivity(IapSaleOffActivity::class.java).setup().get()
        // The ended screen needs no billing connection to drop the sale plan, and it clears
        // runningSaleOff.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(IapSku.YEARLY), ended.plans.shown.map { it.sku })
        assertEquals(IapSku.YEARLY, ended.plans.selected?.sku)
        assertEquals(View.GONE, ended.binding.subYearSale.visibility)
        assertEquals("The sale has ended", ended.binding.tvLimitedTime.text.toString())
        assertFalse(prefs.runningSaleOff == true)
    }

    @Test
    fun eachScreenTypeOpensItsScreen() {
        // A plain activity to launch from; its shadow records each started intent, and
        // nextStartedActivity returns them in order.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val opened = listOf(IapScreenType.MAIN, IapScreenType.TRY_FREE, IapScreenType.SALE_OFF, IapScreenType.CONTENT_VIP).map {
            manager.openIapScreen(from, false, it, false, "topbar", ringtoneId = "42")
            shadowOf(from).nextStartedActivity.component?.className
        }
        assertEquals(
            listOf(IapMainActivity::class.java.name, IapTryFreeActivity::class.java.name, IapSaleOffActivity::class.java.name, IapContentVipActivity::class.java.name),
            opened,
        )
        // The ringtone id is kept in the billing prefs for after the screen opens.
        assertEquals("42", prefs.pendingRingtoneId)
    }

    @Test
    fun theCallThemeScreenShowsThePricesAndItsFailedPurchaseReachesTheFunnelUnpaid() {
        val results = mutableListOf<OpenScreenTracker>()
        // The tracker named "theme" is what the result callback reports back; every result is
        // collected.
        manager.setOpenScreenTracker(OpenScreenTracker("theme"))
        manager.setResultCallback { results += it }
        val activity = Robolectric.buildActivity(IapCallThemeActivity::class.java).setup().get()
        connectToPlay()
        assertEquals("$4.99 / month", activity.binding.valueText.text.toString())
        assertEquals("$29.99 / year", activity.binding.priceText.text.toString())

        activity.binding.btnSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A purchase that does not complete reports result 0 for the year_trial plan, the one this
        // screen buys.
        assertEquals(listOf(0), results.map { it.result })
        assertEquals("year_trial", results.single().getSkuName())
        assertFalse(manager.isVipUser)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theOtherScreensListTheirPlansAndEndUnpaid() {
        // Connected once, before any screen opens, so each one builds its list with prices already
        // loaded.
        connectToPlay()
        // Returns the selected sku followed by the shown ones. Every shown price starts with "$",
        // and a buy never closes the screen.
        fun <T : Activity> open(type: Class<T>, plans: (T) -> VipPlansController): List<IapSku> {
            val activity = Robolectric.buildActivity(type).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val controller = plans(activity)
            assertTrue(type.simpleName, controller.shown.all { it.priceText.text.startsWith("$") })
            controller.buy()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(type.simpleName, activity.isFinishing)
            return listOf(controller.selected!!.sku) + controller.shown.map { it.sku }
        }
        // Trial preselected, then the trial, monthly and yearly plans shown.
        val trialFirst = listOf(IapSku.YEAR_TRIAL, IapSku.YEAR_TRIAL, IapSku.MONTHLY, IapSku.YEARLY)
        assertEquals(listOf(IapSku.YEARLY, IapSku.YEAR_TRIAL, IapSku.MONTHLY, IapSku.YEARLY), open(IapMainActivity::class.java) { it.plans })
        assertEquals(trialFirst, open(IapTryFreeActivity::class.java) { it.plans })
        assertEquals(trialFirst, open(IapHomeWorksActivity::class.java) { it.plans })
        // The holiday screens other than try-free show no trial plan.
        assertEquals(listOf(IapSku.YEARLY, IapSku.YEARLY, IapSku.MONTHLY), open(IapMainHolidayActivity::class.java) { it.plans })
        assertEquals(listOf(IapSku.YEARLY, IapSku.YEARLY, IapSku.MONTHLY), open(IapSaleOffHolidayActivity::class.java) { it.plans })
        assertEquals(listOf(IapSku.YEAR_TRIAL, IapSku.YEAR_TRIAL, IapSku.MONTHLY), open(IapTryFreeHolidayActivity::class.java) { it.plans })
        assertFalse(manager.isVipUser)
    }
}

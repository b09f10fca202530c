package app.config

import android.app.Notification
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.inappbilling.worker.SaleOffWorker
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SaleOffManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = BillingPresenter.getOrCreate(app)

    @Before
    fun setUp() {
        // WorkManager.initialize throws if WorkManager is already set up, so it is only called
        // when no earlier test in this process has done it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Every test starts with no sale running and a last-sale time of 0, so a sale counts as
        // long overdue.
        prefs.runningSaleOff = false
        prefs.lastSaleOffTime = 0
    }

    /**
     * One pricing phase in the billing library's JSON shape. The formatted price is only the
     * micros echoed back, since the tests never read it.
     */
    private fun phase(micros: Long) =
        """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$micros","billingPeriod":"P1Y","recurrenceMode":1,"billingCycleCount":0}"""

    /**
     * With a null offerId the key is left out, which is how a plan's base offer appears. Only the
     * token and the phases matter to the code under test.
     */
    private fun offer(offerId: String?, token: String, vararg micros: Long) =
        """{"basePlanId":"yearly",${offerId?.let { "\"offerId\":\"$it\"," } ?: ""}"offerIdToken":"$token",""" +
            """"pricingPhases":[${micros.joinToString(",") { phase(it) }}],"offerTags":[]}"""

    /**
     * ProductDetails has no public constructor. Its non-public JSON constructor is reached by
     * reflection so real parsing builds the product.
     */
    private fun product(id: String, vararg offers: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d",""" +
                """"subscriptionOfferDetails":[${offers.joinToString(",")}]}"""
        )

    @Test
    fun trialAndBaseOffersAreTakenFromTheirOwnPhases() {
        // The trial offer is a free phase (0 micros) followed by a 30.00 phase. The base offer is
        // a single 30.00 phase.
        val year = product("com.tp.produce.one_year", offer("free-trial", "trial-token", 0, 30_000_000), offer(null, "base-token", 30_000_000))
        assertEquals("trial-token", SaleOffManager.getFreeTrialOfferToken(year))
        assertEquals("base-token", SaleOffManager.getBaseOfferToken(year))
        assertNull(SaleOffManager.getFreeTrialOfferToken(product("com.tp.produce.one_month", offer(null, "m", 5_000_000))))
        val sale = product("com.tp.produce.sale.one_year_60", offer(null, "sale-token", 12_000_000))
        // The sale phase is 12_000_000 against the base 30_000_000: 1 − 12/30 = 0.6, so 60 percent
        // off.
        assertEquals(60, SaleOffManager.computeDiscountPercent(hashMapOf("com.tp.produce.one_year" to year, "com.tp.produce.sale.one_year_60" to sale)))
    }

    @Test
    fun saleOffIsDueTwelveHoursAfterTheLastAndItsCountdownLastsFifteenMinutes() {
        // 11 hours since the last sale is not due and 13 hours is, so the 12-hour line falls
        // between the two checks.
        prefs.lastSaleOffTime = System.currentTimeMillis() - 11 * 3_600_000L
        assertFalse(SaleOffManager.isSaleOffDue(app))
        prefs.lastSaleOffTime = System.currentTimeMillis() - 13 * 3_600_000L
        assertTrue(SaleOffManager.isSaleOffDue(app))

        // The countdown runs from lastSaleOffTime. startSaleOff must reset it to now, or the
        // 13-hour-old value would already read as expired.
        assertTrue(SaleOffManager.startSaleOff(app, startSaleRealtime = true))
        assertTrue(prefs.runningSaleOff == true)
        assertFalse(SaleOffManager.isCountdownExpired(app))
        // 16 minutes is past the 15-minute countdown.
        prefs.lastSaleOffTime = System.currentTimeMillis() - 16 * 60_000L
        assertTrue(SaleOffManager.isCountdownExpired(app))
        // Finding the countdown expired also clears the running flag.
        assertFalse(prefs.runningSaleOff == true)
    }

    @Test
    fun aStartedSaleQueuesItsNotificationWhichPostsTheOfferThatOpensTheApp() {
        // Old work is cleared so the tag lookup below sees only the job this test queues.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        assertTrue(SaleOffManager.startSaleOff(app, startSaleRealtime = true))
        val queued = WorkManager.getInstance(app).getWorkInfosByTag("start_sale_off_notify").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), queued.map { it.state })

        // The countdown ended: WorkManager runs the queued worker.
        val direct = Executor { it.run() }
        // Parameters are built by hand with a direct executor so doWork runs synchronously. The
        // progress and foreground updaters throw, which fails the test if the worker uses them.
        val params = WorkerParameters(
            queued.single().id, Data.EMPTY, queued.single().tags, WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        assertEquals(ListenableWorker.Result.success(), SaleOffWorker(app, params).doWork())

        // single() also checks that exactly one notification was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.sale_off_notify_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }
}

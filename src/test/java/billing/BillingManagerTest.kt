package billing

import android.app.Activity
import android.os.Looper
import app.account.UserIdentity
import app.config.BillingProducts
import app.config.IapSku
import app.infoaccount.InfoAccountViewModel
import billing.prefs.BillingPresenter
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.tp.inappbilling.room.BillingDatabase
import data.iap.IapApiClientFactory
import iapserver.IapServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = IapServer()
    private lateinit var manager: BillingManager

    @Before
    fun setUp() {
        // Room refuses queries on the main thread, hence IO. Old rows would otherwise count as
        // purchases in this test.
        runBlocking(Dispatchers.IO) { BillingDatabase.getDatabase(app).subscriptionDao().deleteAll() }
        // The server address must be set before the API client is created from these prefs.
        val prefs = BillingPresenter(app).apply { iAPServer = server.url }
        manager = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", prefs), prefs, "app-id", "mobile-id")
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the database write, its flow and the main thread run until the VIP state settles. */
    private fun settle(tries: Int = 100, until: () -> Boolean) {
        // Each round runs the main looper, then sleeps 20 ms for background work. It gives up
        // silently after the given number of tries, so callers assert afterwards.
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /**
     * In Play's purchase JSON, state 0 means purchased and 4 means pending.
     */
    private fun purchase(productId: String, token: String, state: Int = 0) = Purchase(
        """{"orderId":"GPA.$token","productId":"$productId","purchaseTime":1700000000000,""" +
            """"purchaseState":$state,"purchaseToken":"$token","autoRenewing":true}""",
        "signature"
    )

    /**
     * IO because Room refuses main-thread queries.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { BillingDatabase.getDatabase(app).subscriptionDao().getAll() }

    private fun update(vararg purchases: Purchase) {
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        manager.onPurchasesUpdated(ok, purchases.toMutableList())
        // Waits for the first stored row.
        settle { stored().isNotEmpty() }
        // Always runs 10 full rounds (about 200 ms), so VIP and listener updates after the write
        // can finish.
        settle(tries = 10) { false }
    }

    @Test
    fun playListsThePlansWithPricesAndNoPurchaseSoTheUserStaysUnpaid() {
        manager.initBilling("key", "token")
        // Waits until loading has finished and the one-time product details are known.
        settle { manager.purchaseLoadingState.value == true && manager.subscriptionDetailsLiveData.value != null }
        assertTrue(manager.billingClient.isReady)
        val plans = manager.productDetailsLiveData.value!!
        assertEquals(BillingProducts.subscriptionProducts.size, plans.size)
        assertEquals("$4.99", plans["com.tp.produce.one_month"]?.subscriptionOfferDetails?.single()?.pricingPhases?.pricingPhaseList?.single()?.formattedPrice)
        assertTrue(manager.isUseYearNoTrialOffer())
        assertEquals("$0.99", manager.subscriptionDetailsLiveData.value!!["com.tp.produce.item.req_ring"]?.oneTimePurchaseOfferDetails?.formattedPrice)
        assertFalse(manager.isVipUser)
        assertEquals(false, manager.isVipLiveData.value)
    }

    private class Buyer : BillingManager.BuyResultListener {
        val errors = mutableListOf<Pair<Int, String>>()
        override fun onStart() {}
        override fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?) {
            // The server never confirms a purchase, so reaching success fails the test.
            throw AssertionError("the IAP server stand-in confirms no purchase")
        }
        override fun onBuyError(code: Int, message: String) {
            errors += code to message
        }
    }

    @Test
    fun aPurchasedSubscriptionTurnsVipOnAndTheServerRefusalReachesTheBuyer() {
        val seen = mutableListOf<String>()
        val buyer = Buyer()
        manager.buyResultListener = buyer
        manager.setPurchaseListener { purchase, _ -> seen += purchase.purchaseToken }
        update(purchase("com.tp.produce.one_year", "year-1"))
        settle { buyer.errors.isNotEmpty() }
        // The server's 402 refusal reaches the buyer, yet VIP is still on from the stored
        // purchase.
        assertEquals(listOf(402 to "purchase not verified with Google Play"), buyer.errors)
        assertTrue(manager.isVipUser)
        assertEquals(true, manager.isVipLiveData.value)
        assertEquals(listOf("year-1"), seen)
        assertEquals("com.tp.produce.one_year", manager.getLastedSubscription()?.sku)
    }

    @Test
    fun requestRingCreditsAndPendingPurchasesGiveNoVip() {
        // The request credit is stored and the pending plan is not; neither grants VIP.
        update(purchase("com.tp.produce.item.req_ring", "ring-1"), purchase("com.tp.produce.one_month", "month-1", state = 4))
        assertEquals(listOf("com.tp.produce.item.req_ring"), stored().map { it.sku })
        assertFalse(manager.isVipUser)
        assertEquals(null, manager.getLastedSubscription())
    }

    @Test
    fun buyingEndsUnpaidAndAProductPlayDoesNotListIsUnavailable() {
        manager.initBilling("key", "token")
        settle { manager.purchaseLoadingState.value == true }
        val buyer = Buyer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.buySubscription(activity, "com.tp.produce.one_year", IapSku.YEAR_TRIAL, buyer)
        // Runs 10 full rounds so the purchase flow can finish.
        settle(tries = 10) { false }
        // A set, because the same error code may be reported more than once.
        assertEquals(setOf(BillingResponseCode.USER_CANCELED), buyer.errors.map { it.first }.toSet())
        assertFalse(manager.isVipUser)

        buyer.errors.clear()
        manager.buySubscription(activity, "com.tp.produce.lifetime", IapSku.YEARLY, buyer)
        // No settle here: a product missing from the listing is reported at once.
        assertEquals(listOf(BillingResponseCode.ITEM_UNAVAILABLE), buyer.errors.map { it.first })
    }

    @Test
    fun deletingTheAccountSucceedsOnTheServerAndFailsWithoutIt() {
        val outcomes = mutableListOf<String>()
        val user = UserIdentity("user@example.com", "app-id", "mobile-id")
        runBlocking { manager.deleteUser(user, { outcomes += "deleted" }, { outcomes += "failed" }) }
        // With the server stopped, the second deletion must fail.
        server.stop()
        runBlocking { manager.deleteUser(user, { outcomes += "deleted" }, { outcomes += "failed" }) }
        assertEquals(listOf("deleted", "failed"), outcomes)
    }

    @Test
    fun aDeletionFromTheManageAccountPageGivesThePageItsResult() {
        val page = InfoAccountViewModel()
        page.deleteAccount(manager, "user@example.com")
        settle { page.deleteResult.value == true }
        assertEquals(true, page.deleteResult.value)
    }

    @Test
    fun creditsOfAnUnknownUserAreAFailure() {
        // An unknown address gives a failed result carrying the server's message.
        val credits = runBlocking { manager.getRequestGenerationCredits("nobody@example.com") }
        assertEquals("user not found", credits.exceptionOrNull()?.message)
    }
}

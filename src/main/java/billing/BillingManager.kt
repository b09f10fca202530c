package billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.account.ApiResponse
import app.account.RegisterSubsRequest
import app.account.SubscriptionStatus
import app.account.UserIdentity
import app.account.UserSubscription
import app.config.AppLogger
import app.config.BillingProducts
import app.config.IapScreenType
import app.config.IapSku
import app.config.PreferredQuality
import app.config.SaleOffManager
import app.network.Result
import billing.prefs.BillingPresenter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.tp.inappbilling.model.UseCreditRequestRing
import com.tp.inappbilling.network.ApiClientRetrofitIap
import com.tp.inappbilling.room.BillingDatabase
import com.tp.inappbilling.ui.IapContentVipActivity
import com.tp.inappbilling.ui.IapMainActivity
import com.tp.inappbilling.ui.IapMainHolidayActivity
import com.tp.inappbilling.ui.IapSaleOffActivity
import com.tp.inappbilling.ui.IapSaleOffHolidayActivity
import com.tp.inappbilling.ui.IapTryFreeActivity
import com.tp.inappbilling.ui.IapTryFreeHolidayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Google Play Billing for the VIP subscriptions. The purchases Play reports become subscription
 * statuses in the billing database; [DatabaseListCollector] turns what the database holds into
 * the VIP state that the app reads through [isVipUser] and [isVipLiveData]. Each subscription
 * bought is registered with the IAP server ([apiClient]), which also keeps the user's account.
 */
class BillingManager(
    context: Context,
    val apiClient: ApiClientRetrofitIap,
    val preferences: BillingPresenter,
    val appId: String,
    val mobileId: String,
) : PurchasesUpdatedListener {

    /**
     * onStart comes first in buySubscription. onBuyError gets a Play response code, a server
     * status, or -1 when the server gave no body.
     */
    interface BuyResultListener {
        fun onStart()
        fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?)
        fun onBuyError(code: Int, message: String)
    }

    /**
     * Only the application context is kept, so the manager never holds an activity.
     */
    val appContext: Context = context.applicationContext

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main means the listeners
     * and LiveData updates run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Purchase results from Play come back to this object's onPurchasesUpdated.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(appContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Starts from the stored flag; a null flag counts as not VIP.
     */
    val isVipLiveData = MutableLiveData(preferences.isVip == true)

    val isVipUser: Boolean
        get() = preferences.isVip == true

    /** Subscription product details by product id. */
    val productDetailsLiveData = MutableLiveData<HashMap<String, ProductDetails>>()

    /** In-app (request-ring) product details by product id. */
    val subscriptionDetailsLiveData = MutableLiveData<HashMap<String, ProductDetails>>()

    /** Turns true once the subscription products have been loaded. */
    val purchaseLoadingState = MutableLiveData(false)

    /** Set from the yearly product: true when it carries the free-trial offer. */
    var useYearNoTrialOffer = false

    /**
     * Only the most recent buyer receives results; it is replaced on each buySubscription and
     * cleared by clearBuyListener.
     */
    var buyResultListener: BuyResultListener? = null

    /** The device's quality tier ("low", "medium", "high"); it paces the sale-off alerts. */
    val selectedPlan: String
        get() = PreferredQuality.quality

    private var purchaseListener: ((Purchase, ProductDetails?) -> Unit)? = null
    private var serverToken: String? = null
    private var reviewMode = false
    private val subscriptionStore = BillingDatabase.getDatabase(appContext).subscriptionDao()

    /** The Google account signed in on this device, if any. */
    val signedInAccountLiveData = MutableLiveData<GoogleSignInAccount?>(GoogleSignIn.getLastSignedInAccount(appContext))
    private var matchedPurchases: List<SubscriptionStatus> = emptyList()

    init {
        // Starts at construction, so statuses already stored reach DatabaseListCollector before
        // initBilling runs.
        scope.launch { subscriptionStore.observeAll().collect(DatabaseListCollector(this@BillingManager)) }
    }

    /**
     * Connects to Play and, once connected, reads the purchases Play holds for this user. [token]
     * signs the calls to the IAP server.
     */
    fun initBilling(key: String, token: String) {
        // Until this runs, server calls send an empty token.
        serverToken = token
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On a failed setup nothing is loaded; products and purchases are read only after
                // a successful connection.
                if (billingResult.isSuccess()) {
                    scope.launch {
                        ProductQueryLambda(BillingProducts.subscriptionProducts, this@BillingManager)()
                        InAppQueryLambda(inAppProducts(), this@BillingManager)()
                        // Only the purchases read here are stored; the product loads happen first.
                        queryPurchases()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Builds one INAPP query entry for each request-ring product id.
     */
    private fun inAppProducts() = BillingProducts.inAppProductIds.map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
    }.toMutableList()

    fun isUseYearNoTrialOffer(): Boolean = useYearNoTrialOffer

    fun onProductDetailsLoaded(product: ProductDetails) {
        AppLogger.info("Iap: yearly product loaded: ${product.productId}, trial offer: $useYearNoTrialOffer")
    }

    /**
     * Opens Play's purchase sheet for [productId]: the free-trial offer for [IapSku.YEAR_TRIAL],
     * else the base plan. Play answers in [onPurchasesUpdated].
     */
    fun buySubscription(activity: Activity, productId: String, type: IapSku, listener: BuyResultListener) {
        buyResultListener = listener
        listener.onStart()
        // A one-time product (the request item) is bought the same way, without an offer to choose.
        val product = productDetailsLiveData.value?.get(productId) ?: subscriptionDetailsLiveData.value?.get(productId)
        val offerToken = if (type == IapSku.YEAR_TRIAL) {
            SaleOffManager.getFreeTrialOfferToken(product)
        } else {
            SaleOffManager.getBaseOfferToken(product)
        }
        // A subscription needs an offer token, while a one-time product can go without one if it
        // has one-time offer details.
        if (product == null || (offerToken == null && product.oneTimePurchaseOfferDetails == null)) {
            // onStart has already run, so every start ends in an error here or in Play's later
            // answer.
            listener.onBuyError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "$productId is not available")
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)
            .apply { offerToken?.let { setOfferToken(it) } }
            .build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // Only a failed launch is reported here; a launched flow reports through
        // onPurchasesUpdated.
        if (!result.isSuccess()) listener.onBuyError(result.responseCode, result.debugMessage)
    }

    /**
     * Opens the VIP screen of [screen]; while the seasonal sale is on ([SaleOffManager.isSaleEnabled])
     * the main, try-free and sale-off screens open in their holiday dress. [from] names the place
     * the user came from; [ringtoneId] is the VIP ringtone that led here, kept to be unlocked after
     * a purchase.
     */
    fun openIapScreen(
        activity: Activity,
        isCanShowInters: Boolean,
        screen: IapScreenType,
        isUseAB: Boolean,
        from: String,
        ringtoneId: String? = null,
    ) {
        val holiday = SaleOffManager.isSaleEnabled()
        val target = when (screen) {
            IapScreenType.MAIN -> if (holiday) IapMainHolidayActivity::class.java else IapMainActivity::class.java
            IapScreenType.TRY_FREE -> if (holiday) IapTryFreeHolidayActivity::class.java else IapTryFreeActivity::class.java
            IapScreenType.SALE_OFF -> if (holiday) IapSaleOffHolidayActivity::class.java else IapSaleOffActivity::class.java
            IapScreenType.CONTENT_VIP -> IapContentVipActivity::class.java
        }
        // The ringtone id is stored only when one is given; a call without one leaves an earlier
        // pending id in place.
        ringtoneId?.let { preferences.pendingRingtoneId = it }
        activity.startActivity(
            Intent(activity, target)
                .putExtra("from_ui", from)
                .putExtra("can_show_inters", isCanShowInters)
                .putExtra("use_ab", isUseAB)
        )
    }

    private var openScreenTracker: OpenScreenTracker? = null
    private var resultCallback: ((OpenScreenTracker) -> Unit)? = null
    private var closeIapCallback: (() -> Unit)? = null
    private var closeHomeListener: (() -> Unit)? = null
    private var closeHomeListener2: (() -> Unit)? = null
    /**
     * Stays 0 until a VIP screen records its open time.
     */
    private var lastUpdateTime = 0L

    /** The funnel record of the VIP screen open now, if its opener asked for one. */
    fun getOpenScreenTracker(): OpenScreenTracker? = openScreenTracker

    fun setOpenScreenTracker(tracker: OpenScreenTracker?) {
        openScreenTracker = tracker
    }

    /** Receives the funnel record when the VIP screen's visit ends. */
    fun getResultCallback(): ((OpenScreenTracker) -> Unit)? = resultCallback

    fun setResultCallback(callback: ((OpenScreenTracker) -> Unit)?) {
        resultCallback = callback
    }

    /** Called each time a VIP screen comes to the front. */
    fun getCloseIapCallback(): (() -> Unit)? = closeIapCallback

    fun setCloseIapCallback(callback: (() -> Unit)?) {
        closeIapCallback = callback
    }

    /** Called when the VIP screen is closed with back: the first with the no-trial yearly offer on, the second without. */
    fun getCloseHomeListener(): (() -> Unit)? = closeHomeListener

    fun getCloseHomeListener2(): (() -> Unit)? = closeHomeListener2

    fun setCloseHomeListeners(withNoTrialOffer: (() -> Unit)?, withoutIt: (() -> Unit)?) {
        closeHomeListener = withNoTrialOffer
        closeHomeListener2 = withoutIt
    }

    /** A VIP screen's open time, then (after its first buy click or its end) how long it was open. */
    fun getLastUpdateTime(): Long = lastUpdateTime

    fun setLastUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    fun clearBuyListener() {
        buyResultListener = null
    }

    /**
     * Passing null clears the pending item.
     */
    fun setPendingProductId(productId: String?) {
        preferences.pendingConsumableSku = productId
    }

    private suspend fun queryPurchases() {
        // Only subscriptions are re-read; past one-time request items are not.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val result = billingClient.queryPurchasesAsync(params)
        if (result.billingResult.isSuccess()) storeLocalPurchases(result.purchasesList)
    }

    /** Each Play purchase replaces the stored status of the same purchase token. */
    private suspend fun storeLocalPurchases(purchases: List<Purchase>) {
        // Stored tokens A and B with Play reporting B and C give A, B (new) and C. Tokens Play no
        // longer reports keep their old status.
        val tokens = purchases.map { it.purchaseToken }.toSet()
        val kept = subscriptionStore.getAll().filter { it.purchaseToken !in tokens }
        subscriptionStore.replaceAll(kept + purchases.map { it.toSubscriptionStatus() })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled purchase also ends here, with Play's own response code.
        if (!billingResult.isSuccess() || purchases == null) {
            buyResultListener?.onBuyError(billingResult.responseCode, billingResult.debugMessage)
            return
        }
        // Pending purchases are skipped, so they are neither sent nor stored until Play reports
        // them as bought.
        val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        bought.forEach { purchase ->
            purchaseListener?.invoke(purchase, productDetailsLiveData.value?.get(purchase.products.first()))
            // Request-ring items are consumed as credits; every other product is registered with
            // the server.
            if (purchase.products.any { it in BillingProducts.inAppProductIds }) {
                scope.launch { consumeInAppPurchase(purchase, this@BillingManager) }
            } else {
                scope.launch { registerSubscription(purchase) }
            }
        }
        // Consumed items are stored too; each entry replaces the stored status that has the same
        // token.
        scope.launch { storeLocalPurchases(bought) }
    }

    /**
     * A purchase's first product becomes its sku, and a missing order id becomes "".
     */
    private fun Purchase.toSubscriptionStatus() = SubscriptionStatus(
        isLocalPurchase = true,
        sku = products.first(),
        purchaseToken = purchaseToken,
        isEntitlementActive = purchaseState == Purchase.PurchaseState.PURCHASED,
        willRenew = isAutoRenewing,
        startTimeMillis = purchaseTime,
        orderId = orderId.orEmpty(),
    )

    /**
     * Registers a bought subscription with the IAP server. Its answer (status 200) becomes the
     * stored status of that purchase; any other answer is reported to the buyer as an error.
     */
    private suspend fun registerSubscription(purchase: Purchase) {
        val token = serverToken.orEmpty()
        val request = RegisterSubsRequest(
            token, appId, mobileId, purchase.purchaseToken, appContext.packageName, purchase.products.first(), getSignedInEmail()
        )
        val result = apiClient.postSubscription(token, appId, request)
        // A failed call and a non-200 status both take the error branch; with no body, the code is
        // -1 and the message is the result's text.
        val body = (result as? Result.Success)?.value
        if (body?.status == 200) {
            val status = SubscriptionStatus.fromUserSubscription(body.data)
            // Replaces only this purchase's entry, keeping every other stored status.
            subscriptionStore.replaceAll(subscriptionStore.getAll().filter { it.purchaseToken != status.purchaseToken } + status)
            buyResultListener?.onBuySuccess(purchase.purchaseToken, status.activeUntilMillisec, purchase.orderId)
        } else {
            buyResultListener?.onBuyError(body?.status ?: -1, body?.message ?: result.toString())
        }
    }

    /**
     * Null when no Google account is known.
     */
    fun getSignedInEmail(): String? = signedInAccountLiveData.value?.email

    /** Deletes the user's account on the IAP server. */
    suspend fun deleteUser(userIdentity: UserIdentity, onSuccess: () -> Unit, onFailed: () -> Unit) {
        val result = deleteUserRequest(this, userIdentity, serverToken.orEmpty())
        if (result is Result.Success) deleteUserResultHandler(result, onFailed, onSuccess) else deleteUserFailure(onFailed)
    }

    /** The user's subscription as the IAP server knows it. */
    suspend fun getPurchaseHistory(email: String, mobileId: String, onResult: (UserSubscription) -> Unit) {
        val result = purchaseHistoryRequest(this, serverToken.orEmpty(), email, mobileId)
        // On a failure or a non-200 status, onResult never runs and no other callback is made.
        if (result is Result.Success && result.value.status == 200) purchaseHistoryCallback(onResult, result.value.data)
    }

    /** The request-ring credits the IAP server holds for [email]. */
    suspend fun getRequestGenerationCredits(email: String?): kotlin.Result<Int> =
        apiClient.getRequestRingCredits(serverToken.orEmpty(), appId, mobileId, email).toOutcome { it.data?.requestCredits }

    /** Stores [credit] as the user's request-ring credits on the IAP server. */
    suspend fun updateGenerationCredit(credit: Int, email: String): kotlin.Result<Int> =
        apiClient.updateGenerationCreditRequest(serverToken.orEmpty(), appId, UseCreditRequestRing(appId, mobileId, credit, email))
            .toOutcome { it.data?.requestCredits }

    private fun Result<ApiResponse>?.toOutcome(value: (ApiResponse) -> Int?): kotlin.Result<Int> {
        val body = (this as? Result.Success)?.value
        // Status 200 with 5 credits gives success(5). Status 200 with no credits, any other
        // status, or a failed call gives failure. A null result gives the message "null".
        val outcome = body?.takeIf { it.status == 200 }?.let(value)
        return if (outcome != null) kotlin.Result.success(outcome) else {
            kotlin.Result.failure(IllegalStateException(body?.message ?: toString()))
        }
    }

    fun setPurchaseListener(listener: (Purchase, ProductDetails?) -> Unit) {
        purchaseListener = listener
    }

    /** The consumable request-ring items are credits, not VIP: only the other products count. */
    fun processSubscriptionFor(purchase: SubscriptionStatus): Boolean =
        purchase.sku !in BillingProducts.inAppProductIds

    /**
     * Replaces the whole list; it is not merged with the earlier one.
     */
    fun storeMatchedPurchases(purchases: List<SubscriptionStatus>) {
        matchedPurchases = purchases
    }

    /**
     * The status with the latest start time wins; the result is null when the list is empty.
     */
    fun getLastedSubscription(): SubscriptionStatus? = matchedPurchases.maxByOrNull { it.startTimeMillis }

    /**
     * One-way: nothing in this class turns review mode off.
     */
    fun turnOffAdsForReview() {
        reviewMode = true
    }

    fun isReviewMode(): Boolean = reviewMode

    // Set at the start from the user's country and the remote AB test (SplashViewModel).
    private var applyLifeTimeAutoHome = 0
    private var abTestCtaTrialWork = 0
    fun setApplyLifeTimeAutoHome(apply: Int) { applyLifeTimeAutoHome = apply }
    fun getApplyLifeTimeAutoHome(): Int = applyLifeTimeAutoHome
    fun setAbTestCtaTrialWork(value: Int) { abTestCtaTrialWork = value }
    fun getAbTestCtaTrialWork(): Int = abTestCtaTrialWork

    companion object {
        /** The IAP server domain in use (set at the start from the billing preferences). */
        @Volatile
        private var domainHaIap = ""

        /**
         * The field is volatile, so a domain set on one thread is seen on all others; it is empty
         * until set.
         */
        @JvmStatic
        fun setDomainHaIap(domain: String) { domainHaIap = domain }

        @JvmStatic
        fun getDomainHaIap(): String = domainHaIap

        /** The app's billing manager (the earlier app version reads it from here). */
        @JvmStatic
        fun getInstance(): BillingManager = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().billingManager
    }

    // The earlier app version's names for the VIP state and the free-trial offer.
    fun isPurchased(): Boolean = isVipUser

    fun isPremium(): Boolean = isVipUser

    /** Whether the free-trial button shows: the yearly plan carries the free-trial offer. */
    val showButtonFreeTrialHome: Boolean
        get() = useYearNoTrialOffer

    /**
     * Checks the user ([userIdentity]'s e-mail and device) with the IAP server; [onSuccess] runs
     * when the server knows the user (status 200). The profile screen's pro check.
     */
    suspend fun checkInformation(userIdentity: UserIdentity, onSuccess: () -> Unit) {
        val result = checkUserRequest(this, userIdentity, serverToken.orEmpty())
        // On a failure or a non-200 status, onSuccess does not run and no failure callback exists.
        if (result is Result.Success && result.value.status == 200) checkUserDone(onSuccess)
    }
}

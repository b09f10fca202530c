package billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.account.SubscriptionStatus
import app.config.AppLogger
import app.config.BillingProducts
import app.config.IapSku
import app.config.PreferredQuality
import app.config.SaleOffManager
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
import com.tp.inappbilling.room.BillingDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Google Play Billing for the VIP subscriptions. The purchases Play reports become subscription
 * statuses in the billing database; [DatabaseListCollector] turns what the database holds into
 * the VIP state that the app reads through [isVipUser] and [isVipLiveData].
 */
class BillingManager(
    context: Context,
    val preferences: BillingPresenter,
    val appId: String,
    val mobileId: String,
) : PurchasesUpdatedListener {

    interface BuyResultListener {
        fun onStart()
        fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?)
        fun onBuyError(code: Int, message: String)
    }

    val appContext: Context = context.applicationContext

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val billingClient: BillingClient = BillingClient.newBuilder(appContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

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

    var buyResultListener: BuyResultListener? = null

    /** The device's quality tier ("low", "medium", "high"); it paces the sale-off alerts. */
    val selectedPlan: String
        get() = PreferredQuality.quality

    private var purchaseListener: ((Purchase, ProductDetails?) -> Unit)? = null
    private var serverToken: String? = null
    private var reviewMode = false
    private val subscriptionStore = BillingDatabase.getDatabase(appContext).subscriptionDao()
    private var matchedPurchases: List<SubscriptionStatus> = emptyList()

    init {
        scope.launch { subscriptionStore.observeAll().collect(DatabaseListCollector(this@BillingManager)) }
    }

    /**
     * Connects to Play and, once connected, reads the purchases Play holds for this user. [token]
     * signs the calls to the IAP server.
     */
    fun initBilling(key: String, token: String) {
        serverToken = token
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.isSuccess()) {
                    scope.launch {
                        ProductQueryLambda(BillingProducts.subscriptionProducts, this@BillingManager)()
                        InAppQueryLambda(inAppProducts(), this@BillingManager)()
                        queryPurchases()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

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
        val product = productDetailsLiveData.value?.get(productId)
        val offerToken = if (type == IapSku.YEAR_TRIAL) {
            SaleOffManager.getFreeTrialOfferToken(product)
        } else {
            SaleOffManager.getBaseOfferToken(product)
        }
        if (product == null || offerToken == null) {
            listener.onBuyError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "$productId is not available")
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)
            .setOfferToken(offerToken)
            .build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (!result.isSuccess()) listener.onBuyError(result.responseCode, result.debugMessage)
    }

    fun clearBuyListener() {
        buyResultListener = null
    }

    fun setPendingProductId(productId: String?) {
        preferences.pendingConsumableSku = productId
    }

    private suspend fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val result = billingClient.queryPurchasesAsync(params)
        if (result.billingResult.isSuccess()) storeLocalPurchases(result.purchasesList)
    }

    /** Each Play purchase replaces the stored status of the same purchase token. */
    private suspend fun storeLocalPurchases(purchases: List<Purchase>) {
        val tokens = purchases.map { it.purchaseToken }.toSet()
        val kept = subscriptionStore.getAll().filter { it.purchaseToken !in tokens }
        subscriptionStore.replaceAll(kept + purchases.map { it.toSubscriptionStatus() })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (!billingResult.isSuccess() || purchases == null) {
            buyResultListener?.onBuyError(billingResult.responseCode, billingResult.debugMessage)
            return
        }
        val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        bought.forEach { purchase ->
            purchaseListener?.invoke(purchase, productDetailsLiveData.value?.get(purchase.products.first()))
            if (purchase.products.any { it in BillingProducts.inAppProductIds }) {
                scope.launch { consumeInAppPurchase(purchase, this@BillingManager) }
            }
        }
        scope.launch { storeLocalPurchases(bought) }
    }

    private fun Purchase.toSubscriptionStatus() = SubscriptionStatus(
        isLocalPurchase = true,
        sku = products.first(),
        purchaseToken = purchaseToken,
        isEntitlementActive = purchaseState == Purchase.PurchaseState.PURCHASED,
        willRenew = isAutoRenewing,
        startTimeMillis = purchaseTime,
        orderId = orderId.orEmpty(),
    )

    fun setPurchaseListener(listener: (Purchase, ProductDetails?) -> Unit) {
        purchaseListener = listener
    }

    /** The consumable request-ring items are credits, not VIP: only the other products count. */
    fun processSubscriptionFor(purchase: SubscriptionStatus): Boolean =
        purchase.sku !in BillingProducts.inAppProductIds

    fun storeMatchedPurchases(purchases: List<SubscriptionStatus>) {
        matchedPurchases = purchases
    }

    fun getLastedSubscription(): SubscriptionStatus? = matchedPurchases.maxByOrNull { it.startTimeMillis }

    fun turnOffAdsForReview() {
        reviewMode = true
    }

    fun isReviewMode(): Boolean = reviewMode
}

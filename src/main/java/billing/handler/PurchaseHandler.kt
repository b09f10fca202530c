package billing.handler

import app.config.AppLogger
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * What AppModule's BillingManager does with each bought purchase: notes it once per purchase
 * token (the last one noted is kept in the billing preferences).
 */
object PurchaseHandler {
    fun handlePurchase(purchase: Purchase, productDetails: ProductDetails?, billingPres: BillingPresenter) {
        // Only the last noted token is compared, so a purchase is skipped only when it repeats the
        // one noted just before it.
        if (purchase.purchaseToken == billingPres.lastTrackedAdjustPurchaseToken) return
        billingPres.lastTrackedAdjustPurchaseToken = purchase.purchaseToken
        AppLogger.info("Iap: purchase ${purchase.products} (${productDetails?.productId}) noted")
    }
}

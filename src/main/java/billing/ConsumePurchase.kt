/*
 * Consumes a one-time Play Billing purchase by its token, then reports the outcome to the
 * manager's buy listener on the main thread. A response code of OK leads to onBuySuccess with the
 * token and order id. Any other code goes to onBuyError with that code. If no listener is set,
 * neither callback fires.
 */
package billing

import app.config.AppLogger
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun consumeInAppPurchase(
    purchase: Purchase,
    billingManager: BillingManager
) {


    val consumeParams = ConsumeParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()

    val consumeResult = billingManager.billingClient.consumePurchase(consumeParams)

    withContext(Dispatchers.Main) {
        consumeResult.let {

            if (it.billingResult.responseCode == BillingResponseCode.OK) {

                AppLogger.info("Iap: >>>: Consume success for token: ${purchase.purchaseToken}")

                billingManager.buyResultListener?.onBuySuccess(
                    purchase.purchaseToken,
                    0,
                    purchase.orderId
                )


            } else {
                AppLogger.warning("Iap: >>>: Consume failed code: ${it.billingResult.responseCode}")


                billingManager.buyResultListener?.onBuyError(
                    it.billingResult.responseCode,
                    "Consume purchase failed"
                )
            }

        }

        // This sits inside withContext but outside let, so it clears the pending product id on the
        // main thread after either branch, success or failure.
        billingManager.setPendingProductId(null)
    }
}

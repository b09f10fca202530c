/*
 * Reports a completed purchase: it notifies the buy result listener, if one is set, with the
 * purchase token, a zero long and the order id, then shows a long toast with the formatted success
 * message.
 */
package billing

import app.config.AppLogger
import android.widget.Toast
import com.android.billingclient.api.Purchase
import app.res.ProductStringRes

class PurchaseSuccessLambda(
    private val billingManager: BillingManager,
    private val purchase: Purchase
) {
    suspend operator fun invoke() {
        AppLogger.logInfo("Iap: RT-2026 PostSubscription3 case StatusCode.OK: onBuyResultListener ${billingManager.buyResultListener}")
        billingManager.buyResultListener?.onBuySuccess(
            purchase.purchaseToken,
            0L,
            purchase.orderId
        )
        Toast.makeText(
            billingManager.appContext, String.format(
                billingManager.appContext.getString(ProductStringRes.purchaseSuccessMessage), billingManager.appName
            ), Toast.LENGTH_LONG
        ).show()
    }
}

/*
 * Fetches purchase history from apiClient using the client id, the manager's app id, the purchase
 * token and the order id, and returns the nullable result as is.
 */
package billing

import app.account.BaseResponse
import app.account.UserSubscription
import app.network.Result

suspend fun purchaseHistoryRequest(
    billingManager: BillingManager,
    clientId: String,
    purchaseToken: String,
    orderId: String
): Result<BaseResponse<UserSubscription>>? =

    billingManager.apiClient.getPurchaseHistory(
        clientId,
        billingManager.appId,
        purchaseToken,
        orderId
    )

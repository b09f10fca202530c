/*
 * Fetches the account's purchases through the API client, passing the token and app id with a
 * PurchaseRequest built from the device, app and stored session data, and returns the Result.
 */
package billing

import app.account.SubscriptionModel
import app.config.DeviceId
import app.network.Result
import app.network.PurchaseRequest

class SubscriptionFetchLambda(
    private val billingManager: BillingManager,
    private val token: String,
    private val email: String
) {
    suspend operator fun invoke(): Result<SubscriptionModel> {
        return billingManager.apiClient.fetchPurchases(
            token,
            billingManager.appId,
            PurchaseRequest(
                billingManager.appId,
                DeviceId.getAndroidId(billingManager.appContext.applicationContext),
                email,
                billingManager.appContext.packageName,
                billingManager.preferences.getAuthToken().orEmpty(),
                billingManager.preferences.getSessionId().orEmpty()
            )
        )
    }
}

/*
 * Hands the given subscription data straight to the result callback.
 */
package billing

import app.account.UserSubscription

suspend fun purchaseHistoryCallback(
    onResult: (UserSubscription) -> Unit,
    historyData: UserSubscription
) {
    onResult(historyData)
}

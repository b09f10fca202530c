/*
 * Passes the user's email and mobile id, the JWT and the manager's app id to apiClient.checkUser,
 * returning its nullable result unchanged.
 */
package billing

import app.account.UserIdentity
import app.account.ApiResponse
import app.network.Result

suspend fun checkUserRequest(
    billingManager: BillingManager,
    userIdentity: UserIdentity,
    jwtToken: String
): Result<ApiResponse>? {

    return billingManager.apiClient.checkUser(
        userIdentity.email,
        userIdentity.mobileId,
        jwtToken,
        billingManager.appId
    )
}

/*
 * Passes the user's email and mobile id, the JWT and the manager's app id to apiClient.deleteUser,
 * returning its nullable result unchanged.
 */
package billing

import app.account.UserIdentity
import app.account.ApiResponse
import app.network.Result

suspend fun deleteUserRequest(
    billingManager: BillingManager,
    userIdentity: UserIdentity,
    jwtToken: String
): Result<ApiResponse>? {

    return billingManager.apiClient.deleteUser(
        userIdentity.email,
        userIdentity.mobileId,
        jwtToken,
        billingManager.appId
    )
}

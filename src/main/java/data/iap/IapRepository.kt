package data.iap

import app.account.ApiResponse
import app.network.Result
import com.tp.inappbilling.model.UseCreditRequestRing
import com.tp.inappbilling.network.ApiClientRetrofitIap

/**
 * The IAP server's user calls behind IapApi: the user's request-ring credits (login) and spending
 * them (useCredit).
 */
class IapRepository(private val apiClientIap: ApiClientRetrofitIap) {

    /** Reads the user record (credits) for this device; [packageName] goes out as the email header. */
    suspend fun login(appId: String, mobileId: String, token: String, packageName: String?): Result<ApiResponse> =
        apiClientIap.getRequestRingCredits(token, appId, mobileId, packageName)
            ?: Result.Failure.NetworkError(IllegalStateException("no response"))

    /**
     * Returns null when the client gives no response; unlike login, no failure result is put in
     * its place.
     */
    suspend fun useCredit(token: String, request: UseCreditRequestRing): Result<out Any>? =
        apiClientIap.updateGenerationCreditRequest(token, request.appId, request)
}

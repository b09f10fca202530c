/*
 * Declares suspend calls for a login and for spending credit with a UseCreditRequestRing; either
 * may return a null Result.
 */
package data.iap

import app.network.Result
import app.account.ApiResponse
import com.tp.inappbilling.model.UseCreditRequestRing

interface IapApi {
    suspend fun login(
        appId: String,
        mobileId: String,
        token: String,
        email: String?
    ): Result<ApiResponse>?

    suspend fun useCredit(
        token: String,
        request: UseCreditRequestRing
    ): Result<out Any>?
}

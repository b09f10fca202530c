/*
 * Implements IapApi by passing each call straight to IapRepository, with no logic or error
 * handling of its own.
 */
package data.iap

import app.network.Result
import app.account.ApiResponse
import com.tp.inappbilling.model.UseCreditRequestRing
import javax.inject.Inject
import data.iap.IapRepository

class IapApiImpl @Inject constructor(
    private val iapRepository: IapRepository,
) : IapApi {
    /**
     * Narrows the return type to a non-null Result. The email argument is passed as the
     * repository's packageName parameter.
     */
    override suspend fun login(
        appId: String,
        mobileId: String,
        token: String,
        email: String?,
    ): Result<ApiResponse> {
       return iapRepository.login(appId = appId, mobileId = mobileId, token = token, packageName = email)
    }

    override suspend fun useCredit(
        token: String,
        request: UseCreditRequestRing
    ): Result<out Any>? {
        return iapRepository.useCredit(token = token, request = request)
    }
}

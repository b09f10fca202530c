/*
 * Runs one arbiter round: builds the JSON body with ArbiterRequestProvider, sends it with the app
 * key through ArbiterApi, and on success copies the reply's fields into a CXArbiterResult; a
 * failure is returned unchanged.
 */
package io.cloudx.sdk.internal.arbiter

import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.CloudXArbiterResult
import io.cloudx.sdk.internal.CXArbiterResult
import io.cloudx.sdk.internal.util.CXResult

internal class ArbiterService(
    private val appKey: String,
    private val api: ArbiterApi,
    private val requestProvider: ArbiterRequestProvider,
) {
    suspend fun runArbiter(
        id: String,
        configuration: CloudXArbiterConfiguration,
        orchestrationId: String? = null,
        configPayload: String? = null,
    ): CXResult<CloudXArbiterResult> {
        // Null orchestrationId and configPayload are passed on as is, so the provider leaves out
        // orchestrationId and takes the token from its own supplier.
        val request = requestProvider.create(id, configuration, orchestrationId, configPayload)
        // The result's id is the caller's request id, not a value read from the reply.
        return when (val response = api.runArbiter(appKey, request)) {
            is CXResult.Success -> CXResult.Success(
                CXArbiterResult(
                    id = id,
                    platform = response.value.platform,
                    platformName = response.value.platformName,
                    bidId = response.value.bidId,
                    extras = response.value.extras,
                )
            )

            is CXResult.Failure -> response
        }
    }
}

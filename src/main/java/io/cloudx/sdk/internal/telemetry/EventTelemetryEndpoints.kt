/*
 * Holds one optional endpoint URL for each of thirteen telemetry event kinds, copied from a
 * Config. Each property can be null, so a sender must check its URL before posting. Being a data
 * class, two instances are equal only when all thirteen URLs match.
 */
package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.config.Config

internal data class EventTelemetryEndpoints(
    val init: String?,
    val bidReq: String?,
    val loadSuccess: String?,
    val loss: String?,
    val orchestrationStart: String?,
    val mediatorAttempt: String?,
    val orchestratorSelection: String?,
    val impression: String?,
    val click: String?,
    val reward: String?,
    val error: String?,
    val adRevenue: String?,
    val gamAuctionResult: String?
) {
    companion object {
        /**
         * Maps each Config endpoint field to the matching property one to one and passes null
         * values through unchanged.
         */
        fun create(config: Config): EventTelemetryEndpoints {
            return EventTelemetryEndpoints(
                init = config.sdkInitEndpointUrl,
                bidReq = config.sdkBidReqEndpointUrl,
                loadSuccess = config.sdkLoadSuccessEndpointUrl,
                loss = config.sdkLossEndpointUrl,
                orchestrationStart = config.sdkOrchestrationStartEndpointUrl,
                mediatorAttempt = config.sdkMediatorAttemptEndpointUrl,
                orchestratorSelection = config.sdkOrchestratorSelectionEndpointUrl,
                impression = config.sdkImpressionEndpointUrl,
                click = config.sdkClickEndpointUrl,
                reward = config.sdkRewardEndpointUrl,
                error = config.sdkErrorEndpointUrl,
                adRevenue = config.sdkAdRevenueEndpointUrl,
                gamAuctionResult = config.sdkGamAuctionResultEndpointUrl
            )
        }
    }
}

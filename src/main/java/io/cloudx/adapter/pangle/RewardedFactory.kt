package io.cloudx.adapter.pangle

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

/**
 * Stateless factory mapping CloudX rewarded params onto a Pangle rewarded adapter; kept so it can
 * be found by name.
 */
@Keep
internal object RewardedFactory : CloudXRewardedAdapterFactory() {
    /**
     * Builds a new adapter on each call, passing adUnitId and reward along with the shared params.
     */
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter {
        return PangleRewardedAdapter(
            adUnitId = params.adUnitId,
            serverExtras = params.serverExtras,
            adm = params.adm,
            reward = params.reward,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

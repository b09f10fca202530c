/*
 * Builds a Vungle rewarded adapter for each CloudX rewarded request, forwarding the reward along
 * with context, server extras, ad markup, listener and logger.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {
    /**
     * Of the factories in this package, only this one passes params.reward to its adapter.
     */
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter = VungleRewardedAdapter(
        context = params.context,
        serverExtras = params.serverExtras,
        adm = params.adm,
        reward = params.reward,
        listener = params.listener,
        logger = params.logger,
    )
}

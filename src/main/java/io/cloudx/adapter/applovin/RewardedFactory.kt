/*
 * Builds a new AppLovin rewarded adapter on each create call. Unlike the interstitial factory, it
 * also passes params.reward, alongside the markup, server extras, listener and logger.
 */
package io.cloudx.adapter.applovin

import adapter.applovin.RewardedAdapter
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

/**
 * CloudX entry point that creates AppLovin rewarded adapters.
 */
@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter {
        return RewardedAdapter(
            adm = params.adm,
            extras = params.serverExtras,
            reward = params.reward,
            listener = params.listener,
            logger = params.logger
        )
    }
}

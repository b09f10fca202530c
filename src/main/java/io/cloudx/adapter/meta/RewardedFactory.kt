/*
 * Creates a MetaRewardedAdapter per request from the given params, passing the reward and no local
 * extras.
 */
package io.cloudx.adapter.meta

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {
    /**
     * Each call yields a fresh adapter, so the reward and hidden-once flags start cleared for
     * every ad.
     */
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter =
        MetaRewardedAdapter(
            params.context,
            params.serverExtras,
            params.adm,
            params.reward,
            params.listener,
            params.logger
        )
}

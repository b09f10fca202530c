/*
 * Builds a BigoRewardedAdapter from the host's rewarded parameters, passing server extras, ad
 * markup, reward, SDK version, listener and logger straight through without checks.
 */
package io.cloudx.adapter.bigo

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter =
        BigoRewardedAdapter(
            params.serverExtras,
            params.adm,
            params.reward,
            params.sdkVersion,
            params.listener,
            params.logger
        )
}

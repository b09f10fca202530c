/*
 * Supplies CloudX with rewarded adapters, passing each request's context, server extras, ad
 * markup, reward, listener, logger and SDK version to a new InMobiRewardedAdapter.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {

    /**
     * Each call builds a fresh adapter, so no state is shared between rewarded requests.
     */
    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter {
        return InMobiRewardedAdapter(
            params.context,
            params.serverExtras,
            params.adm,
            params.reward,
            params.listener,
            params.logger,
            params.sdkVersion
        )
    }
}

/*
 * Builds a MintegralRewardedAdapter for each create call, passing context, server extras, adm,
 * reward, listener and logger straight from the params. @Keep stops shrinking from removing the
 * object.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

@Keep
object RewardedFactory : CloudXRewardedAdapterFactory() {

    override fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter {
        return MintegralRewardedAdapter(
            context = params.context,
            serverExtras = params.serverExtras,
            adm = params.adm,
            reward = params.reward,
            listener = params.listener,
            logger = params.logger
        )
    }
}

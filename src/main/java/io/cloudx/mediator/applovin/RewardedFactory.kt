/*
 * Builds the AppLovin rewarded mediator from server extras.
 */
package io.cloudx.mediator.applovin

import androidx.annotation.Keep
import com.applovin.mediation.ads.MaxRewardedAd
import io.cloudx.sdk.mediator.CloudXRewardedMediator
import io.cloudx.sdk.mediator.CloudXRewardedMediatorFactory
import io.cloudx.sdk.mediator.CloudXRewardedMediatorParams

@Keep
object RewardedFactory : CloudXRewardedMediatorFactory() {
    override fun create(params: CloudXRewardedMediatorParams): CloudXRewardedMediator {
        val adUnitId = params.serverExtras.extractAdUnitId()
        // Unlike the interstitial factory, no MaxRewardedAd is made here. The mediator instead
        // gets a function that obtains one through getInstance for a given ad unit ID with this
        // context, and a null extracted ID is passed through as it is.
        return AppLovinRewardedMediator(
            adUnitId,
            { MaxRewardedAd.getInstance(it, params.context) },
            ownershipRegistry,
            params.logger
        )
    }
}

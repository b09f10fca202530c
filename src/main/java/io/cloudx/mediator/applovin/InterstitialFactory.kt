/*
 * Builds an AppLovin interstitial mediator from server extras and always returns one, even when no
 * MAX ad could be made.
 */
package io.cloudx.mediator.applovin

import androidx.annotation.Keep
import com.applovin.mediation.ads.MaxInterstitialAd
import io.cloudx.sdk.mediator.CloudXInterstitialMediator
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorFactory
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorParams

@Keep
object InterstitialFactory : CloudXInterstitialMediatorFactory() {
    override fun create(params: CloudXInterstitialMediatorParams): CloudXInterstitialMediator {
        val adUnitId = params.serverExtras.extractAdUnitId()
        val interstitialAd = adUnitId?.let {
            // A constructor exception is logged and turned into a null ad. With a null ad or ad
            // unit ID, the mediator's load reports MEDIATOR_INVALID_SERVER_EXTRAS instead of this
            // factory throwing.
            runCatching { MaxInterstitialAd(it, params.context) }
                .onFailure { error -> params.logger.e("Failed to create AppLovin MAX interstitial", error) }
                .getOrNull()
        }
        return AppLovinInterstitialMediator(
            adUnitId = adUnitId,
            ad = interstitialAd,
            logger = params.logger
        )
    }
}

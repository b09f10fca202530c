/*
 * Builds a new AppLovin interstitial adapter on each create call from the CloudX creation
 * parameters. It passes the ad markup, server extras, listener and logger through unchanged, with
 * no checks of its own.
 */
package io.cloudx.adapter.applovin

import adapter.applovin.AppLovinInterstitialAdapter
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

/**
 * CloudX entry point that creates AppLovin interstitial adapters.
 */
@Keep
object InterstitialFactory : CloudXInterstitialAdapterFactory() {
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter {
        return AppLovinInterstitialAdapter(
            adm = params.adm,
            extras = params.serverExtras,
            listener = params.listener,
            logger = params.logger
        )
    }
}

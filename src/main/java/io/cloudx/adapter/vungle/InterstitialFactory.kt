/*
 * Creates a Vungle interstitial adapter from the CloudX interstitial parameters, forwarding
 * context, server extras, ad markup, listener and logger unchanged.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

@Keep
object InterstitialFactory : CloudXInterstitialAdapterFactory() {
    /**
     * Each call builds a separate adapter, so separate loads share no state through this object.
     */
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter {
        return VungleInterstitialAdapter(
            context = params.context,
            serverExtras = params.serverExtras,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger
        )
    }
}

/*
 * Builds a MintegralInterstitialAdapter from interstitial params, passing context, server extras,
 * markup, listener and logger through unchanged.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

/**
 * Factory for creating Interstitial ad adapters.
 */
@Keep
public object InterstitialFactory : CloudXInterstitialAdapterFactory() {
    /**
     * Each call creates a new adapter; nothing is cached between calls.
     */
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter {
        return MintegralInterstitialAdapter(
            context = params.context,
            serverExtras = params.serverExtras,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

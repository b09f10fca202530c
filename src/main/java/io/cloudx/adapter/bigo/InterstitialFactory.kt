/*
 * Builds a BigoInterstitialAdapter from the host's interstitial parameters, passing server extras,
 * ad markup, SDK version, listener and logger straight through with no checks or defaults.
 */
package io.cloudx.adapter.bigo

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

@Keep
object InterstitialFactory : CloudXInterstitialAdapterFactory() {
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter =
        BigoInterstitialAdapter(
            params.serverExtras,
            params.adm,
            params.sdkVersion,
            params.listener,
            params.logger
        )
}

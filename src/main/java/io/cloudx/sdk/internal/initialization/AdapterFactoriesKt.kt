/*
 * Decides whether a network can serve app-open ads. It needs either an app-open factory or an
 * interstitial factory that isn't a CloudXAppOpenFallbackUnsupported.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.adapter.CloudXAppOpenFallbackUnsupported
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.internal.AdNetwork

internal fun AdapterFactories.supportsAppOpen(network: AdNetwork): Boolean =
    network in appOpens || interstitials[network].let {
        it != null && it !is CloudXAppOpenFallbackUnsupported
    }

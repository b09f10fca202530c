/*
 * Supplies CloudX with interstitial adapters by passing each request's context, server extras, ad
 * markup, listener, logger and SDK version through to a new InMobiInterstitialAdapter.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

@Keep
object InterstitialFactory : CloudXInterstitialAdapterFactory() {

    /**
     * Each call builds a fresh adapter, so no state is shared between interstitial requests.
     */
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter {
        return InMobiInterstitialAdapter(
            params.context,
            params.serverExtras,
            params.adm,
            params.listener,
            params.logger,
            params.sdkVersion
        )
    }
}

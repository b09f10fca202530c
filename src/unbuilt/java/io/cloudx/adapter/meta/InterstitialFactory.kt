package io.cloudx.adapter.meta

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

/**
 * Kept so the type survives shrinking, since it is looked up indirectly rather than referenced
 * from code.
 */
@Keep
internal object InterstitialFactory : CloudXInterstitialAdapterFactory() {

    /**
     * Unlike the banner factory, no ad size is passed.
     */
    override fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter {
        return MetaInterstitialAdapter(
            params.context,
            params.serverExtras,
            params.adm,
            params.listener,
            params.logger
        )
    }
}

/*
 * Maps CloudX native ad parameters onto a new Vungle native adapter, passing context, server
 * extras, ad markup, listener and logger through unchanged.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    /**
     * Each call yields an independent adapter; the factory keeps nothing between calls.
     */
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter {
        return VungleNativeAdapter(
            context = params.context,
            serverExtras = params.serverExtras,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger
        )
    }
}

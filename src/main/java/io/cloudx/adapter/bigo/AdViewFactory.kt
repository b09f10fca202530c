/*
 * Creates a BigoAdViewAdapter for each create call, passing the parameters' server extras, bid
 * payload, ad view size, SDK version, listener and logger straight through. The adapter keeps its
 * default banner loader.
 */
package io.cloudx.adapter.bigo

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

/**
 * CloudX Ad View adapters factory for Bigo Ads SDK
 */
@Keep
object AdViewFactory : CloudXAdViewAdapterFactory() {
    /**
     * Every call returns a new adapter, so no state is shared between ad views.
     */
    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter {
        return BigoAdViewAdapter(
            serverExtras = params.serverExtras,
            adm = params.adm,
            adViewSize = params.adViewSize,
            sdkVersion = params.sdkVersion,
            listener = params.listener,
            logger = params.logger
        )
    }
}

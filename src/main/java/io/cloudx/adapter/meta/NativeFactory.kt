/*
 * Builds one Meta native adapter per request by passing the context, server and local extras, bid
 * markup, listener and logger from the params straight through.
 */
package io.cloudx.adapter.meta

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

/**
 * Factory for creating Meta CloudXNativeAdAdapter instances.
 */
@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    /**
     * Returns a new adapter on every call, and the object caches nothing.
     */
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter {
        return MetaNativeAdapter(
            params.context,
            params.serverExtras,
            params.localExtras,
            params.adm,
            params.listener,
            params.logger
        )
    }
}

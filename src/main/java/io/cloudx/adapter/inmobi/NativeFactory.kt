/*
 * Supplies CloudX with native ad adapters, passing each request's context, server and local
 * extras, ad markup, listener, logger and SDK version to a new InMobiNativeAdapter.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    /**
     * Each call builds a fresh adapter, so no state is shared between native ad requests.
     */
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter {
        return InMobiNativeAdapter(
            params.context,
            params.serverExtras,
            params.localExtras,
            params.adm,
            params.listener,
            params.logger,
            params.sdkVersion
        )
    }
}

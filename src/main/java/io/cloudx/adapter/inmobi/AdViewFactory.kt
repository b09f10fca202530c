/*
 * Exposes the banner factory, which builds a new InMobiAdViewAdapter on each create call by
 * passing every CloudX param field through unchanged.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

@Keep
internal object AdViewFactory : CloudXAdViewAdapterFactory() {
    /**
     * Each call makes a fresh adapter, so no banner state is shared between ad views.
     */
    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter = InMobiAdViewAdapter(
        context = params.context,
        serverExtras = params.serverExtras,
        adm = params.adm,
        adViewSize = params.adViewSize,
        logger = params.logger,
        listener = params.listener,
        sdkVersion = params.sdkVersion
    )
}

/*
 * Builds the Vungle banner-style ad view adapter from the SDK's parameter bundle, passing each
 * field, including the requested view size, straight to the constructor.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

@Keep
object AdViewFactory : CloudXAdViewAdapterFactory() {
    /**
     * Every call constructs a new adapter; the factory object itself holds no state.
     */
    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter = VungleAdViewAdapter(
        context = params.context,
        serverExtras = params.serverExtras,
        adm = params.adm,
        adViewSize = params.adViewSize,
        listener = params.listener,
        logger = params.logger
    )
}

/*
 * Builds a MolocoAdViewAdapter for each create call. It passes params.context as contextProvider,
 * and the ad unit id, server extras, adm, ad view size, listener and logger unchanged.
 */
package io.cloudx.adapter.moloco

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

@Keep
object AdViewFactory : CloudXAdViewAdapterFactory() {

    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter {
        return MolocoAdViewAdapter(
            contextProvider = params.context,
            adUnitId = params.adUnitId,
            serverExtras = params.serverExtras,
            adm = params.adm,
            adViewSize = params.adViewSize,
            listener = params.listener,
            logger = params.logger
        )
    }
}

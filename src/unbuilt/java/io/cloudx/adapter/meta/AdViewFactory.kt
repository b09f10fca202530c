/*
 * Builds the ad view adapter: create passes the request's context, server extras, markup, ad view
 * size, listener and logger, in that order and unchanged, to a new MetaAdViewAdapter.
 */
package io.cloudx.adapter.meta

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

@Keep
internal object AdViewFactory : CloudXAdViewAdapterFactory() {

    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter {
        return MetaAdViewAdapter(
            params.context,
            params.serverExtras,
            params.adm,
            params.adViewSize,
            params.listener,
            params.logger
        )
    }
}

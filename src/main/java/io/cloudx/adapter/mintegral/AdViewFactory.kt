/*
 * Builds a MintegralAdViewAdapter from the SDK's ad view params, passing context, server extras,
 * markup, view size, listener and logger through unchanged.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams

/**
 * Factory for creating AdView adapters.
 */
@Keep
public object AdViewFactory : CloudXAdViewAdapterFactory() {
    /**
     * Each call returns a new adapter; the factory object keeps no state of its own.
     */
    override fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter {
        return MintegralAdViewAdapter(
            context = params.context,
            serverExtras = params.serverExtras,
            adm = params.adm,
            adViewSize = params.adViewSize,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

/*
 * Builds a MintegralAppOpenAdapter from app open params, passing server extras, markup, listener
 * and logger through unchanged.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterParams

/**
 * Factory for creating App Open ad adapters.
 */
@Keep
public object AppOpenFactory : CloudXAppOpenAdapterFactory() {
    override fun create(params: CloudXAppOpenAdapterParams): CloudXAppOpenAdapter {
        // Unlike the ad view and interstitial factories, no context is read from params; these
        // four values alone build the adapter.
        return MintegralAppOpenAdapter(
            serverExtras = params.serverExtras,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

/*
 * Builds a new AppLovin native adapter on each create call, passing params.adm as adMarkup along
 * with the server extras, listener and logger, with no checks here.
 */
package io.cloudx.adapter.applovin

import adapter.applovin.AppLovinNativeAdapter
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

/**
 * CloudX entry point that creates AppLovin native adapters.
 */
@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter {
        return AppLovinNativeAdapter(
            adMarkup = params.adm,
            extras = params.serverExtras,
            listener = params.listener,
            logger = params.logger
        )
    }
}

/*
 * Creates the Moloco native adapter from CloudX parameters. It reads the native-in-ad-view flag
 * from local extras, which defaults to false when that key is absent. `@Keep` stops code shrinking
 * from removing or renaming this object.
 */
package io.cloudx.adapter.moloco

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter {
        return MolocoNativeAdapter(
            serverExtras = params.serverExtras,
            isNativeInAdView = params.localExtras.isNativeInAdView(),
            adm = params.adm,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

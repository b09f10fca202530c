/*
 * Supplies the single factory object that builds the Mintegral native adapter, passing each
 * native-ad parameter straight through unchanged.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

@Keep
object NativeFactory : CloudXNativeAdAdapterFactory() {
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter = MintegralNativeAdapter(
        params.context,
        params.serverExtras,
        params.localExtras,
        params.adm,
        params.listener,
        params.logger
    )
}

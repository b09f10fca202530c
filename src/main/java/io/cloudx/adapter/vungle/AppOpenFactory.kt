/*
 * Turns the SDK's app-open parameters into a Vungle app-open adapter, copying context, server
 * extras, ad markup, listener and logger into its constructor.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterParams

@Keep
object AppOpenFactory : CloudXAppOpenAdapterFactory() {
    /**
     * Unlike the ad view factory, no size is passed, and each call returns a fresh adapter.
     */
    override fun create(params: CloudXAppOpenAdapterParams): CloudXAppOpenAdapter = VungleAppOpenAdapter(
        context = params.context,
        serverExtras = params.serverExtras,
        adm = params.adm,
        listener = params.listener,
        logger = params.logger
    )
}

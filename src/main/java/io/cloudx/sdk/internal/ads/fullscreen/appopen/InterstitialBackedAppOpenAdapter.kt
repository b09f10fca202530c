/*
 * Presents an interstitial adapter as an app-open adapter by passing readiness, load, show and
 * destroy straight to the wrapped delegate; it keeps no state or listener, so every callback comes
 * from the delegate.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter

/**
 * AppOpen adapter that forwards every call to an interstitial adapter.
 */
class InterstitialBackedAppOpenAdapter(private val delegate: CloudXInterstitialAdapter) : CloudXAppOpenAdapter() {

    /**
     * Readiness always matches the delegate's answer, since nothing is cached here.
     */
    override fun isAdReady(): Boolean = delegate.isAdReady()

    override fun load(params: CloudXAdapterLoadParams) = delegate.load(params)

    override fun show(params: CloudXAdapterShowParams) = delegate.show(params)

    override fun destroy() = delegate.destroy()
}

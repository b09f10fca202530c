package io.cloudx.sdk.internal.ads.fullscreen.appopen

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

/**
 * An interstitial adapter that always fails.
 * Both [load] and [show] report the given [error] to the listener; the ad is never ready.
 */
class FailedInterstitialAdapter(
    private val listener: CloudXInterstitialAdapterListener,
    private val error: CloudXError
) : CloudXInterstitialAdapter() {

    override fun isAdReady(): Boolean = false

    override fun load(params: CloudXAdapterLoadParams) {
        // Loading never succeeds, so the listener gets the error in place of any loaded callback,
        // on the caller's thread and before load returns.
        listener.onAdError(error)
    }

    /**
     * Reached only if a caller shows without checking isAdReady; it still reports the error so the
     * show attempt ends.
     */
    override fun show(params: CloudXAdapterShowParams) {
        listener.onAdError(error)
    }

    override fun destroy() {
        // no-op
    }
}

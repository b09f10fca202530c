/*
 * Adapts the CloudX app-open API to an AppLovinFullscreenServeHelper: load, show, readiness and
 * destroy go straight to the helper, and the helper's events are turned into listener calls. The
 * listener is kept in a mutable field so it can be dropped once the ad is hidden, after which
 * every event becomes a no-op. The helper is built with the AppOpen format, a 250 ms default
 * timeout and requireActivity set to false.
 */
package adapter.applovin

import android.os.Bundle

import io.cloudx.adapter.applovin.AdFormat2

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * AppLovin app-open adapter that forwards the events of an [AppLovinFullscreenServeHelper]
 * to its listener.
 */
internal class AppOpenAdapter(
    adm: String,
    extras: Bundle,
    adapterListener: CloudXAppOpenAdapterListener?,
    logger: CloudXLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    timeoutMs: Long = 250L,
    workerProvider: () -> PlacementRegistry? = { WorkerRegistry.activeWorker },
) : CloudXAppOpenAdapter() {

    private var listener: CloudXAppOpenAdapterListener? = adapterListener

    private val delegate = AppLovinFullscreenServeHelper(
        adm = adm,
        extras = extras,
        format = AdFormat2.AppOpen,
        logger = logger,
        events = object : AdEventListener {
            override fun onAdLoaded() { listener?.onAdLoaded(Bundle()) }
            override fun onAdShown() { listener?.onAdDisplayed(Bundle()) }
            override fun onAdClicked() { listener?.onAdClicked(Bundle()) }
            // Reward events reach the listener as impressions, and the helper's extras are passed
            // through unchanged.
            override fun onRewardEarned(extras: Bundle) { listener?.onAdImpression(extras) }
            override fun onAdFailed(error: CloudXError) {
                listener?.onAdError(error, Bundle())
            }

            override fun onAdHidden() {
                // Drops the listener so it receives no further callbacks.
                listener = null
            }

            // Dismissal, not onAdHidden, is what the listener sees as its hidden callback, and if
            // onAdHidden runs first, this call goes nowhere.
            override fun onAdDismissed() { listener?.onAdHidden(Bundle()) }
        },
        dispatcher = dispatcher,
        timeoutMillis = timeoutMs,
        workerProvider = workerProvider,
        requireActivity = false,
    )

    override fun isAdReady() = delegate.isReady
    override fun destroy() = delegate.destroy()
    override fun load(params: CloudXAdapterLoadParams) = delegate.load()
    override fun show(params: CloudXAdapterShowParams) = delegate.show(params.activity)
}

/*
 * Adapts the CloudX interstitial contract to a shared fullscreen serve helper. Readiness, load,
 * show and destroy are handed straight to the helper. Helper events come back through an anonymous
 * listener and are passed to the CloudX listener, each with a new empty Bundle or with the
 * helper's extras. The listener field is mutable so the hidden event can clear it, after which
 * every forwarding call does nothing through its null-safe call. The worker lookup is passed as a
 * function, so a worker is resolved when the helper asks rather than when the adapter is built.
 */
package adapter.applovin

import android.os.Bundle
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * By default callbacks run on Dispatchers.Main.immediate, and the 250 ms prefetch settle timeout
 * is passed on as the helper's timeoutMillis.
 */
internal class AppLovinInterstitialAdapter(
    adm: String,
    extras: Bundle,
    private var listener: CloudXInterstitialAdapterListener?,
    logger: CloudXLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    prefetchSettleTimeoutMs: Long = 250L,
    workerProvider: () -> PlacementRegistry? = PrefetchWorkerAccessor(WorkerRegistry),
) : CloudXInterstitialAdapter() {

    /**
     * The helper is built with the Interstitial format, and all serving state lives in it; this
     * class keeps only the listener reference.
     */
    private val adapter = AppLovinFullscreenServeHelper(
        adm = adm,
        extras = extras,
        format = AdFormat2.Interstitial,
        logger = logger,
        events = object : AdEventListener {
            override fun onAdLoaded() {
                this@AppLovinInterstitialAdapter.listener?.onAdLoaded(Bundle())
            }

            override fun onAdFailed(error: CloudXError) {
                this@AppLovinInterstitialAdapter.listener?.onAdError(error, Bundle())
            }

            override fun onAdShown() {
                this@AppLovinInterstitialAdapter.listener?.onAdDisplayed(Bundle())
            }

            override fun onAdClicked() {
                this@AppLovinInterstitialAdapter.listener?.onAdClicked(Bundle())
            }

            // A dismissal is what the CloudX listener sees as onAdHidden.
            override fun onAdDismissed() {
                this@AppLovinInterstitialAdapter.listener?.onAdHidden(Bundle())
            }

            // Clearing the listener here means any helper event that arrives afterwards is
            // dropped.
            override fun onAdHidden() {
                this@AppLovinInterstitialAdapter.listener = null
            }

            override fun onRewardEarned(extras: Bundle) {
                this@AppLovinInterstitialAdapter.listener?.onAdImpression(extras)
            }
        },
        dispatcher = dispatcher,
        timeoutMillis = prefetchSettleTimeoutMs,
        workerProvider = workerProvider,
    )

    override fun isAdReady(): Boolean = adapter.isReady

    /**
     * The load and show params are not passed through; only the activity from the show params
     * reaches the helper.
     */
    override fun load(params: CloudXAdapterLoadParams) = adapter.load()

    override fun show(params: CloudXAdapterShowParams) = adapter.show(params.activity)

    override fun destroy() = adapter.destroy()

    /**
     * Reads WorkerRegistry.activeWorker on each call instead of keeping one worker.
     */
    private class PrefetchWorkerAccessor(
        private val workerHolder: WorkerRegistry,
    ) : () -> PlacementRegistry? {
        override fun invoke(): PlacementRegistry? = workerHolder.activeWorker
    }
}

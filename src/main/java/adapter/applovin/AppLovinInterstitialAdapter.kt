package adapter.applovin

import android.os.Bundle
import io.cloudx.adapter.applovin.AppLovinAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import sf.M_2
import sf.i0_2

/**
 * Bridges the fullscreen serve helper's events to the CloudX listener, each with an empty Bundle
 * except impressions.
 */
class AppLovinInterstitialAdapter(
    adm: String,
    extras: Bundle,
    private var listener: CloudXInterstitialAdapterListener?,
    logger: CloudXLogger,
    dispatcher: M_2 = i0_2.c().U0(),
    prefetchSettleTimeoutMs: Long = 250L,
    workerProvider: () -> AppLovinPrefetchWorker = PrefetchWorkerAccessor(WorkerRegistry),
) : CloudXInterstitialAdapter() {

    private val adapter = AppLovinFullscreenServeHelper(
        adm = adm,
        extras = extras,
        format = AppLovinAdFormat.Interstitial,
        logger = logger,
        listener = object : AdEventListener {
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

            override fun onAdDismissed() {
                this@AppLovinInterstitialAdapter.listener?.onAdHidden(Bundle())
            }

            // Once the helper is released the listener is dropped, so later events reach no one.
            override fun onReleased() {
                this@AppLovinInterstitialAdapter.listener = null
            }

            override fun onAdImpression(extras: Bundle) {
                this@AppLovinInterstitialAdapter.listener?.onAdImpression(extras)
            }
        },
        dispatcher = dispatcher,
        prefetchSettleTimeoutMs = prefetchSettleTimeoutMs,
        workerProvider = workerProvider,
    )

    override fun isAdReady(): Boolean = adapter.isReady

    override fun load(params: CloudXAdapterLoadParams) = adapter.load()

    override fun show(params: CloudXAdapterShowParams) = adapter.show(params.activity)

    override fun destroy() = adapter.destroy()

    /**
     * Reads WorkerRegistry.current() on each call instead of keeping one worker.
     */
    private class PrefetchWorkerAccessor(
        private val workerHolder: WorkerRegistry,
    ) : () -> AppLovinPrefetchWorker {
        override fun invoke(): AppLovinPrefetchWorker = workerHolder.current()
    }
}

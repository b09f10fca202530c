package adapter.applovin

import android.os.Bundle
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class RewardedAdapter(
    adm: String,
    extras: Bundle,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    logger: CloudXLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    fallbackMillis: Long = 250,
    graceMillis: Long = 250,
    workerProvider: () -> AppLovinPrefetchWorker = WorkerRegistry::current,
) : CloudXRewardedAdapter(
) {

    /**
     * Bridges helper events to the current listener; it reads the listener at each call, so
     * nulling it silences later events.
     */
    private val adEvents = object : AdEventListener {
        override fun onAdLoaded() {
            // The loaded event is forwarded as onAdHidden, and the events below are likewise
            // mapped to different listener methods.
            listener?.onAdHidden(Bundle())
        }

        override fun onAdShown() {
            listener?.onAdClicked(Bundle())
        }

        override fun onAdClicked() {
            listener?.onAdDisplayed(Bundle())
        }

        override fun onAdImpression(extras: Bundle) {
            listener?.onAdImpression(extras)
        }

        override fun onAdFailed(error: CloudXError) {
            listener?.onAdError(error, Bundle())
        }

        override fun onAdHidden() {
            // After hiding, the listener is dropped, so later events, including a late reward
            // grant, reach no one.
            listener = null
        }

        override fun onAdDismissed() {
            listener?.onAdLoaded(Bundle())
        }
    }

    private val impl = AppLovinFullscreenServeHelper(
        adm = adm,
        extras = extras,
        adFormat = AdFormat2.Rewarded,
        logger = logger,
        adEvents = adEvents,
        dispatcher = dispatcher,
        fallbackMillis = fallbackMillis,
        workerProvider = workerProvider,
        createImplFactory = { scope ->
            // The reward gate reports onUserRewarded to the current listener.
            AppLovinRewardGate(
                scope = scope,
                logger = logger,
                timeoutMillis = graceMillis,
                grantReward = {
                    listener?.onUserRewarded(reward, Bundle())
                },
            )
        },
    )

    override fun destroy() = impl.destroy()

    override fun isAdReady() = impl.isReady()

    override fun load(params: CloudXAdapterLoadParams) = impl.load()

    override fun show(params: CloudXAdapterShowParams) = impl.show(params.activity)
}

/*
 * Adapts an AppLovin rewarded ad to the CloudX rewarded adapter API by delegating load, show,
 * readiness and destroy to an AppLovinFullscreenServeHelper configured for the rewarded format.
 * Helper events flow through adEvents to the CloudX listener. Rewards come from an
 * AppLovinRewardGate, which the helper builds from presenterFactory using the grace period.
 */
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
    workerProvider: () -> PlacementRegistry? = { WorkerRegistry.activeWorker },
) : CloudXRewardedAdapter(
) {

    // Must stay above impl, because property initializers run in declaration order and impl reads
    // adEvents.
    private val adEvents = object : AdEventListener {
        override fun onAdLoaded() {
            listener?.onAdLoaded(Bundle())
        }

        override fun onAdShown() {
            listener?.onAdDisplayed(Bundle())
        }

        override fun onAdClicked() {
            listener?.onAdClicked(Bundle())
        }

        // The reward-earned extras are forwarded to onAdImpression, not to onUserRewarded.
        override fun onRewardEarned(extras: Bundle) {
            listener?.onAdImpression(extras)
        }

        override fun onAdFailed(error: CloudXError) {
            listener?.onAdError(error, Bundle())
        }

        // Nulling the listener makes every later callback, including the reward lambda, a no-op.
        override fun onAdHidden() {
            listener = null
        }

        override fun onAdDismissed() {
            listener?.onAdHidden(Bundle())
        }
    }

    // fallbackMillis becomes the helper's timeout, while graceMillis goes only to the reward gate.
    // The reward lambda reads listener when it fires, not when it is built.
    private val impl = AppLovinFullscreenServeHelper(
        adm = adm,
        extras = extras,
        format = AdFormat2.Rewarded,
        logger = logger,
        events = adEvents,
        dispatcher = dispatcher,
        timeoutMillis = fallbackMillis,
        workerProvider = workerProvider,
        presenterFactory = { scope ->
            // The reward gate reports onUserRewarded to the current listener.
            AppLovinRewardGate(
                scope = scope,
                logger = logger,
                graceMs = graceMillis,
                emitReward = {
                    listener?.onUserRewarded(reward, Bundle())
                },
            )
        },
    )

    override fun destroy() = impl.destroy()

    override fun isAdReady() = impl.isReady

    override fun load(params: CloudXAdapterLoadParams) = impl.load()

    override fun show(params: CloudXAdapterShowParams) = impl.show(params.activity)
}

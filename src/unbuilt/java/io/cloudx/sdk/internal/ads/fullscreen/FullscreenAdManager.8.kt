package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import java.util.concurrent.atomic.AtomicReference
import sf.MutableFlow
import sf.RetryJob
import sf.mutableFlow

internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    private val adLoader: AdLoader<Wrapper>,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>,
    ExpiredAdReloadControl {

    // Reload state kept for an ad that expired before it was shown.
    private inner class ExpiredReload(
        val expired: LoadedAd<Wrapper>,
    ) {
        var attempt: Int = 0
        var failedTries: Int = 0
        var retryJob: RetryJob? = null
        var expiredShown: Boolean = false
        var expiredLossSent: Boolean = false
        var detached: Boolean = false
        var lastError: CloudXError? = null
        var retryAtElapsedRealtime: Long? = null
    }

    /**
     * Holds at most one expired-ad reload at a time, or null when there is none; atomic so that
     * threads swapping it see each other's writes.
     */
    private val currentExpiredReload = AtomicReference<ExpiredReload?>(null)

    /**
     * How a show ends: Finished, or Dead carrying the error that stopped it.
     */
    private sealed interface ShowEnd {
        object Finished : ShowEnd
        data class Dead(val error: CloudXError) : ShowEnd
    }

    /**
     * Per-show recovery state; loader starts as the manager's own adLoader but is a var so it can
     * be replaced.
     */
    private inner class ShowRecovery {
        /**
         * Loaded ads for this recovery are emitted through this flow.
         */
        val fill: MutableFlow<LoadedAd<Wrapper>> = mutableFlow()
        var waiting = true
        var handedOver: LoadedAd<Wrapper>? = null
        var reloadFilled: ExpiredReload? = null
        var viaExpiryReload: ExpiredReload? = null
        var loader: AdLoader<Wrapper> = adLoader
    }

}

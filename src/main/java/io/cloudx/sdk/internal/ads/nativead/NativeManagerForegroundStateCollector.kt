package io.cloudx.sdk.internal.ads.nativead

import androidx.lifecycle.Lifecycle
import io.cloudx.sdk.internal.ads.LoadedAd
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pauses the expiration timer of [loadedAd] when the app leaves the foreground and resumes it
 * when the app returns, as long as [loadedAd] is still the manager's current ad.
 */
internal class NativeManagerForegroundStateCollector(
    private val manager: NativeManager,
    private val loadedAd: LoadedAd<NativeWrapper>,
) : FlowCollector<Lifecycle.Event> {
    override suspend fun emit(event: Lifecycle.Event) {
        // Events for an ad that is no longer current are ignored so they cannot touch the new ad's
        // timer.
        if (manager.currentAd?.wrapper !== loadedAd.wrapper) return
        when (event) {
            Lifecycle.Event.ON_STOP -> manager.pauseExpirationTimer()

            Lifecycle.Event.ON_START -> {
                // Resumes only when paused: no running job, but a deadline is still pending. A
                // null deadline means the impression already ended the countdown.
                if (manager.expirationJob == null && manager.expirationDeadline != null)
                    manager.resumeExpirationTimer(loadedAd)
            }

            else -> Unit
        }
    }
}

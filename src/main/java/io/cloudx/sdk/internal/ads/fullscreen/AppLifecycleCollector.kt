/*
 * Relays app lifecycle events to a fullscreen ad manager, calling it when the app stops or starts.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

internal class AppLifecycleCollector<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any>(
    private val manager: FullscreenAdManager<Wrapper, WrapperEvent>,
) : FlowCollector<Lifecycle.Event> {

    override suspend fun emit(value: Lifecycle.Event) {
        // Every other event, such as ON_PAUSE or ON_DESTROY, is ignored.
        when (value) {
            Lifecycle.Event.ON_STOP -> manager.onAppStopped()
            Lifecycle.Event.ON_START -> manager.onAppStarted()
            else -> Unit
        }
    }
}

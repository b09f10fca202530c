package io.cloudx.sdk.internal.common

import kotlinx.coroutines.flow.SharedFlow as EventStream
import kotlinx.coroutines.flow.StateFlow as ObservableEvent
import io.cloudx.sdk.CloudXDestroyable
import kotlin.Unit as Signal

/**
 * Must be destroyed to stop tracking; isViewable and exposure are observable values rather than
 * one-shot events.
 */
internal interface ViewabilityTracker : CloudXDestroyable {
    val isViewable: ObservableEvent<Boolean>

    /**
     * Fires when the ad's on-screen exposure qualifies as an impression.
     */
    val qualifiedImpression: EventStream<Signal>

    val exposure: ObservableEvent<ViewExposure>
}

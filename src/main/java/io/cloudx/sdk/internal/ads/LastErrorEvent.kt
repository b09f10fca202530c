package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXError

import kotlinx.coroutines.flow.StateFlow as O_2

/**
 * Exposes the last terminal error of a loader or factory as an observable event.
 */
internal interface LastErrorEvent {
    /**
     * Holds the latest terminal error of the loader or factory.
     */
    val lastErrorEvent: O_2<CloudXError>
}

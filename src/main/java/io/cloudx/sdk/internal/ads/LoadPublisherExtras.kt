package io.cloudx.sdk.internal.ads

import kotlin.coroutines.AbstractCoroutineContextElement as a_2
import kotlin.coroutines.CoroutineContext as j_2

/** Publisher `extras` for one load, carried as a coroutine context element. */
internal class LoadPublisherExtras(val extras: Map<String, Any?>) : a_2(Key) {
    /**
     * Keyed by its companion, so a nested load's extras replace the outer ones rather than
     * merging.
     */
    companion object Key : j_2.Key<LoadPublisherExtras>
}

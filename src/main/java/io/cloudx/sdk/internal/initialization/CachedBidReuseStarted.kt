/*
 * Exposes AdapterReadinessRegistry.isStarted as a function value that reports whether a network's
 * adapter has started.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

internal class CachedBidReuseStarted(
    private val receiver: AdapterReadinessRegistry,
) : (AdNetwork) -> Boolean {
    override fun invoke(network: AdNetwork): Boolean =
        receiver.isStarted(network)
}

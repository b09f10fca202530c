/*
 * Exposes AdapterReadinessRegistry.isReady as a function value that answers whether a network's
 * adapter is ready.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

internal class AdFactoryAdapterReady(
    private val receiver: AdapterReadinessRegistry,
) : (AdNetwork) -> Boolean {
    override fun invoke(network: AdNetwork): Boolean =
        receiver.isReady(network)
}

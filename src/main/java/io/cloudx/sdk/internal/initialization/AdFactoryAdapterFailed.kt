/*
 * Adapts AdapterReadinessRegistry.isFailed into a plain function value, so callers can ask whether
 * a network's adapter failed.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

internal class AdFactoryAdapterFailed(
    private val receiver: AdapterReadinessRegistry,
) : (AdNetwork) -> Boolean {
    override fun invoke(network: AdNetwork): Boolean =
        receiver.isFailed(network)
}

/*
 * Suspends until the readiness registry reports that a network's adapter has concluded
 * initialization, then returns an AdapterInitOutcome with the milliseconds spent waiting and the
 * registry's failure flag.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.ads.AdapterInitOutcome
import kotlin.time.TimeSource

internal class AdFactoryInitOutcome(
    private val adapterReadiness: AdapterReadinessRegistry,
) : suspend (AdNetwork) -> AdapterInitOutcome {
    override suspend fun invoke(network: AdNetwork): AdapterInitOutcome {
        // Measures how long the adapter took to finish initializing.
        val start = TimeSource.Monotonic.markNow()
        // The mark is taken before this wait, so the elapsed time covers all of it; isFailed is
        // read only after the wait returns.
        adapterReadiness.awaitInitConcluded(network)
        return AdapterInitOutcome(
            start.elapsedNow().inWholeMilliseconds,
            adapterReadiness.isFailed(network),
        )
    }
}

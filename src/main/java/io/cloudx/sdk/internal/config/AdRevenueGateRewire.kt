/*
 * Tells the ad revenue dispatcher which connector-disabled bidders never appeared in any applied
 * config's bidder map, calling it only when that set changes between snapshots.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.connector.AdRevenueDispatcher

internal class AdRevenueGateRewire(
    private val setDisabled: (Set<AdNetwork>) -> Unit = AdRevenueDispatcher::setConnectorDisabledBidders,
) : ConfigRewire {
    /**
     * Grows across calls and is never cleared, so a network seen once as a bidder stays excluded
     * from later reports.
     */
    private val seen = linkedSetOf<AdNetwork>()

    override suspend fun onApplied(previous: ConfigSnapshot, next: ConfigSnapshot) {
        val updates = synchronized(seen) {
            val prevMissing = previous.config.connectorDisabledBidders() - (seen + previous.config.bidders.keys)
            seen += previous.config.bidders.keys
            seen += next.config.bidders.keys
            val nextMissing = next.config.connectorDisabledBidders() - (seen + next.config.bidders.keys)
            // Example: disabled {A,B}, previous bidders {A}, next {B}: prevMissing {B},
            // nextMissing {}, so {} is sent; null means unchanged.
            nextMissing.takeIf { it != prevMissing }
        }
        // Runs outside the lock on seen.
        updates?.let(setDisabled)
    }
}

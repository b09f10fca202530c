/*
 * Holds the auction id, orchestration id and config payload that tag orchestrator attempt events
 * for one load.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext

/**
 * Immutable per-load context for orchestrator attempt events.
 */
internal data class OrchestratorAttemptIdentity(
    val auctionId: String,
    val orchestrationId: String?,
    val configPayload: String? = null,
) {
    companion object {
        /**
         * A blank orchestration id becomes null. The auction id and config payload are copied as
         * they are.
         */
        fun from(auction: TelemetryAuctionContext): OrchestratorAttemptIdentity {
            return OrchestratorAttemptIdentity(
                auctionId = auction.auctionId,
                orchestrationId = auction.orchestrationId?.takeIf { it.isNotBlank() },
                configPayload = auction.configPayload,
            )
        }
    }
}

package io.cloudx.sdk.internal.telemetry

/**
 * What became of one bid of an auction, reported with the impression: the bid's telemetry
 * payload, its [outcome] and the payload of the auction it came from ("" when it is the
 * reporting auction's own).
 */
internal data class TelemetryBidOutcome(
    val bidPayload: String,
    val outcome: Outcome,
    val auctionPayload: String = "",
) {
    /** The outcome, with the string it is written as. */
    enum class Outcome(val wire: String) {
        /**
         * The wire strings, not the constant names, are what is written.
         */
        SERVED("served"),
        LOADED_NOT_SHOWN("loaded_not_shown"),
        FAILED_LOAD("failed_load"),
    }
}

package io.cloudx.sdk.internal.rustcore.wire

/**
 * Why a bid was reported lost, with the numeric `code` sent for it.
 */
enum class TelemetryLoss(val code: String) {
    /**
     * The code strings are fixed values sent as they are, so renaming an entry leaves them
     * unchanged.
     */
    BidWon("0"),
    InternalError("1"),
    LostToHigherBid("102"),
    Expired("205"),
}

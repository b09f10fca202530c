package io.cloudx.sdk.internal.telemetry

/** Why a bid lost, sent in loss events as its OpenRTB loss reason code. */
internal enum class LossReason(val code: Int) {
    /**
     * These numbers are what is sent; renumbering changes the reported reason.
     */
    INTERNAL_ERROR(1),
    EXPIRED(2),
    LOST_TO_HIGHER_BID(102),
}

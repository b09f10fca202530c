/*
 * Describes one bidder load failure by age, stage, latency, error code, format and nullable
 * timeout.
 */
package io.cloudx.sdk.internal.tracker

data class BidderLoadFailure(
    val ageMs: Long,
    val stage: String,
    val latencyMs: Long,
    val errorCode: Int,
    val timeoutMs: Long?,
    val format: String
)

/*
 * Stores one load failure stamped with the uptime at which it occurred, rather than its age.
 */
package io.cloudx.sdk.internal.tracker

internal data class BidderLoadFailureRecord(
    val occurredAtUptimeMs: Long,
    val stage: String,
    val latencyMs: Long,
    val errorCode: Int,
    val timeoutMs: Long?,
    val format: String
)

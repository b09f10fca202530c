package io.cloudx.sdk.internal.connectioninfo

/** A point-in-time read of the network facts. Each field is null when unreadable. */
internal data class NetworkFactsSnapshot(
    val rawConnectionType: String?,
    val networkAvailable: Boolean?,
    val networkBlocked: Boolean?,
    val dataSaver: Boolean?,
    val metered: Boolean?,
)

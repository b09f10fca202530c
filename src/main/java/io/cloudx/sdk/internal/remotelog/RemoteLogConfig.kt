package io.cloudx.sdk.internal.remotelog

import io.cloudx.sdk.CloudXLogLevel

/** Remote logging as the config turns it on: the lowest level sent, message filters and limits. */
internal data class RemoteLogConfig(
    val minLevel: CloudXLogLevel,
    val messageFilters: List<String>,
    val durationSeconds: Long?,
    val maxEntries: Int?,
)

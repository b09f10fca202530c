package io.cloudx.sdk.internal.util

/** Wall-clock now, in milliseconds since the epoch (UTC). */
internal fun utcNowEpochMillis(): Long = System.currentTimeMillis()

package io.cloudx.sdk.internal.bid

/**
 * Where a load was started from: an explicit prefetch or a refill.
 */
internal enum class LaunchOrigin { PREFETCH, REFILL }

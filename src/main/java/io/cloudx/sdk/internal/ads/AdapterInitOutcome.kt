package io.cloudx.sdk.internal.ads

/** How a wait for an adapter's init ended: how long the load waited and whether the init failed. */
internal data class AdapterInitOutcome(
    val waitedMs: Long,
    val failed: Boolean,
)

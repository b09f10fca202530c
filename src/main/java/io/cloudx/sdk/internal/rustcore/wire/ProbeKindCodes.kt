package io.cloudx.sdk.internal.rustcore.wire

/** Known probe kind codes. */
object ProbeKindCodes {
    /**
     * Order is alpha then beta; matching against known is case-sensitive.
     */
    val known = listOf("alpha", "beta")
}

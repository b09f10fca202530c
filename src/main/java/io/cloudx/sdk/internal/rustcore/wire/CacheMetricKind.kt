/*
 * Enumerates the cache metric kinds; each entry's code string repeats its constant name exactly,
 * so code equals name throughout.
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class CacheMetricKind(val code: String) {
    FillDeposited("FillDeposited"),
    FillAdopted("FillAdopted"),
    FillExpiredUncommitted("FillExpiredUncommitted"),
    PreloadStarted("PreloadStarted"),
    PreloadSkipped("PreloadSkipped"),
    PreloadCommitted("PreloadCommitted"),
    PreloadExpiredUnused("PreloadExpiredUnused"),
    PreloadDisabled("PreloadDisabled")
}

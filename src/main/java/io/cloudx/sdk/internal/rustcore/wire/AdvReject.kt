package io.cloudx.sdk.internal.rustcore.wire

/**
 * Adv Reject — mapped to its wire code.
 */
public enum class AdvReject(public val code: String) {
    /**
     * Each code is the exact wire string, so editing it changes what is sent.
     */
    AutoRefreshOn("auto_refresh_on"),
    InFlight("in_flight"),
    ServedCached("served_cached"),
    OverCap("over_cap"),
}

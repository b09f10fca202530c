package io.cloudx.sdk.internal.bid

/**
 * Declares which identifiers a network's bid token is scoped to.
 */
internal enum class BidTokenScope {
    /** One token per session, independent of placement or format. */
    SESSION,

    /** Scoped per ad format. */
    FORMAT,

    /** Scoped per placement. */
    PLACEMENT,
    /**
     * Semicolon ends the constants so the enum can declare members.
     */
    ;

    /** True when tokens are collected per placement and must not be reused across placements. */
    val isPlacementScoped: Boolean
        get() = this == PLACEMENT

    /** True when tokens are shared across placements but still scoped per ad format. */
    val isFormatScoped: Boolean
        get() = this == FORMAT
}

package io.cloudx.sdk.internal.config

/**
 * Source that triggered a config apply. [wireName] is its snake_case label;
 * read it via [wireName] rather than [name].
 */
enum class ApplySource(val wireName: String) {
    /**
     * Labels stay fixed even if constants are renamed, keeping reported values stable.
     */
    Init("init"),
    BackgroundRefresh("background_refresh"),
    AuctionEnvelope("auction_envelope"),
    Debugger("debugger"),
}

package io.cloudx.sdk.internal.rustcore.wire

/**
 * A bidder's final lifecycle outcome, with the exact string sent for it (not `.name`).
 */
enum class TelemetryOutcome(val code: String) {
    /**
     * The code strings are fixed camel-case values, so renaming an entry leaves them unchanged.
     */
    Served("served"),
    LoadedNotShown("loadedNotShown"),
    FailedLoad("failedLoad"),
    FailedRender("failedRender"),
}

/*
 * Pairs seven constants with string codes kept apart from their Kotlin names.
 */
package io.cloudx.sdk.internal.rustcore.wire

// Per-candidate release reason. Lower-case codes.
enum class OrchRelease(val code: String) {
    Loser("loser"), TimedOut("timed_out"), Cancelled("cancelled"),
    RetainedReplaced("retained_replaced"), HandoffRejected("handoff_rejected"),
    Destroyed("destroyed"), Failed("failed")
}

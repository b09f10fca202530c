package io.cloudx.sdk.internal.rustcore.wire

/** Refresh metric kinds reported by ad views, with their wire codes. */
enum class AdvMetricKind(val code: String) {
    /**
     * The wire codes are snake_case and must not change.
     */
    Refresh("refresh"),
    RefreshSuspended("refresh_suspended"),
    RefreshResumed("refresh_resumed"),
}

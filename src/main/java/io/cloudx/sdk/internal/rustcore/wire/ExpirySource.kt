package io.cloudx.sdk.internal.rustcore.wire

/** What caused an expiry; [code] is the wire form. */
enum class ExpirySource(val code: String) {
    /**
     * Codes are lowercase snake case; keep new entries matching that form on the wire.
     */
    TimerElapsed("timer_elapsed"),
    StaleOnReload("stale_on_reload"),
    LoadPastDeadline("load_past_deadline"),
    ShowPastDeadline("show_past_deadline"),
    AdoptionPastDeadline("adoption_past_deadline"),
    DestroyPastDeadline("destroy_past_deadline")
}

package io.cloudx.sdk.internal.rustcore.wire

/** Where a load's ad payload came from, with its wire code. */
enum class AdmSource(val code: String) {
    /**
     * These codes match the constant names exactly and must stay as written.
     */
    Adm("Adm"),
    AdapterPayload("AdapterPayload"),
    SignalData("SignalData"),
    Missing("Missing"),
}

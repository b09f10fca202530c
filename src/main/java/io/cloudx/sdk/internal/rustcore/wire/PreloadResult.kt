package io.cloudx.sdk.internal.rustcore.wire

/** Preload result tokens, fixed casing. */
enum class PreloadResult(val code: String) { Loaded("Loaded"), Failed("Failed"), Threw("Threw"), Cancelled("Cancelled") }

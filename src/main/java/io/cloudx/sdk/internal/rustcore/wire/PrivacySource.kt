package io.cloudx.sdk.internal.rustcore.wire

/** Provenance of a privacy value (lower-case codes). */
enum class PrivacySource(val code: String) { ConsentFramework("consent_framework"), ManualSetter("manual_setter"), Unset("unset") }

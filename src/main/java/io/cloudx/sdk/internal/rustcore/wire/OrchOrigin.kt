package io.cloudx.sdk.internal.rustcore.wire

// Origin label. Lower-case codes.
enum class OrchOrigin(val code: String) { Cloudx("cloudx"), ExternalMediator("external_mediator") }

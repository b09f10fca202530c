package io.cloudx.sdk.internal.rustcore.wire

/** Value type tag of an extras entry; [code] is the wire form. */
enum class ExtraKind(val code: String) {
    /**
     * These codes match the entry names exactly, unlike the snake-case codes elsewhere.
     */
    Str("Str"),
    Bool("Bool"),
    Int("Int"),
    Long("Long"),
    Double("Double"),
    Object("Object"),
    Array("Array")
}

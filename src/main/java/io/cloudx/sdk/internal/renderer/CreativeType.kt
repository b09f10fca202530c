package io.cloudx.sdk.internal.renderer

/** The kind of markup a CloudX bid carries, which picks the renderer that draws it. */
enum class CreativeType {
    /** HTML / MRAID display markup. */
    HTML,
    /** A VAST video document. */
    VAST,
    /** OpenRTB native assets. */
    NATIVE,
}

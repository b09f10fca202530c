package io.cloudx.sdk.internal.renderer.mraid

/** MRAID ad state; [value] is the name that mraid.getState() reports. */
internal enum class MraidState(val value: String) {
    /**
     * The [value] strings are what the creative reads back and must stay exactly as written.
     */
    LOADING("loading"),
    DEFAULT("default"),
    EXPANDED("expanded"),
    RESIZED("resized"),
    HIDDEN("hidden"),
}

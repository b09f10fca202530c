package io.cloudx.sdk.internal.rustcore.wire

/** How the fill was produced; [code] is the wire form. */
enum class FillSource(val code: String) {
    /**
     * Each code is the lowercase entry name; changing one changes the wire value.
     */
    Preserved("preserved"),
    Preload("preload"),
    Auction("auction")
}

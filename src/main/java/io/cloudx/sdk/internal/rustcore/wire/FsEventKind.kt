package io.cloudx.sdk.internal.rustcore.wire

/** Display / click / lifecycle events, each with its wire code. */
enum class FsEventKind(val code: String) {
    /**
     * Wire codes are the exact strings sent; renaming a constant must keep its code.
     */
    Show("Show"),
    Click("Click"),
    Hide("Hide"),
    Impression("Impression"),
    RevenuePaid("RevenuePaid"),
    Error("Error"),
    Expired("Expired"),
}

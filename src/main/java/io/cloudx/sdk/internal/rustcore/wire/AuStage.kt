package io.cloudx.sdk.internal.rustcore.wire

/**
 * Stage of an ad unit. Each value carries its string code:
 * `Load`->`"load"`, `Render`->`"render"`.
 */
enum class AuStage(val code: String) {
    /**
     * The code is lowercase and separate from the constant name, so a rename doesn't change it.
     */
    Load("load"),
    Render("render"),
}

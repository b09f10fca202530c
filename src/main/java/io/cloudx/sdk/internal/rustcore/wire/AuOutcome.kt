package io.cloudx.sdk.internal.rustcore.wire

/**
 * Load/render outcome. Each value carries its string code:
 * `Served`->`"served"`, `LoadedNotShown`->`"loadedNotShown"`,
 * `FailedLoad`->`"failedLoad"`, `FailedRender`->`"failedRender"`.
 */
enum class AuOutcome(val code: String) {
    /**
     * Codes are fixed strings, not name(), so renaming constants keeps them.
     */
    Served("served"),
    /**
     * The code is camelCase even though the constant name is PascalCase.
     */
    LoadedNotShown("loadedNotShown"),
    FailedLoad("failedLoad"),
    FailedRender("failedRender"),
}

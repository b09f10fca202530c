package io.cloudx.sdk.internal.rustcore.wire

/**
 * Adv PauseReason — mapped to its wire code.
 */
public enum class AdvPauseReason(public val code: String) {
    /**
     * Wire codes are snake_case and stay fixed if an entry is renamed.
     */
    NotVisible("not_visible"),
    InlineVideo("inline_video"),
    Stopped("stopped"),
}

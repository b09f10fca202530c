package io.cloudx.sdk.internal.rustcore.wire

/**
 * Adv Release — mapped to its wire code.
 */
public enum class AdvRelease(public val code: String) {
    Superseded("superseded"),
    PostLoadError("post_load_error"),
    /**
     * The wire form is the code string, not the entry name.
     */
    InlineVideoDiscard("inline_video_discard"),
    QualityBlocked("quality_blocked"),
    Destroyed("destroyed"),
}

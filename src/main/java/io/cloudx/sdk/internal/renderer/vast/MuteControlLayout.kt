package io.cloudx.sdk.internal.renderer.vast

/** Size and padding, in pixels, of an inline banner's mute control. */
internal data class MuteControlLayout(val sizePx: Int, val paddingPx: Int)

package io.cloudx.sdk.internal.ads.fullscreen

/** Why a load is being started. */
internal enum class LoadIntent {
    PUBLISHER,

    AQ_REPLACEMENT,

    EXPIRED_RELOAD,

    SHOW_RECOVERY,
}

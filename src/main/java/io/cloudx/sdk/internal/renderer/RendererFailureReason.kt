/*
 * Holds the string reason values reported in renderer telemetry. RENDERING_FAILURE and
 * NETWORK_FAILURE are PascalCase while the rest are snake_case; toIosCanonicalReason returns those
 * two plus BRIDGE_UNSUPPORTED and WEBCONTENT_TERMINATED.
 */
package io.cloudx.sdk.internal.renderer

internal object RendererFailureReason {
    const val DISALLOWED_SCHEME = "disallowed_scheme"
    const val EMPTY_ADM = "empty_adm"
    const val BRIDGE_UNSUPPORTED = "bridge_unsupported"
    const val LEGACY_CALLBACK = "legacy_callback"
    const val EXTERNAL_OPEN_FAILED = "external_open_failed"
    const val INITIAL_LOAD_FAILURE = "initial_load_failure"
    const val LOADING_INDICATOR_TIMEOUT = "loading_indicator_timeout"
    const val POST_LOAD_FAILURE = "post_load_failure"

    /**
     * Shared by three categories in toIosCanonicalReason.
     */
    const val RENDERING_FAILURE: String = "RenderingFailure"
    const val WEBCONTENT_TERMINATED = "webcontent_terminated"
    const val SIZE_LIMIT_EXCEEDED = "size_limit_exceeded"

    const val NETWORK_FAILURE: String = "NetworkFailure"
    const val PRESENTATION_FAILURE = "presentation_failure"
    const val USER_ACTIVATION_REQUIRED = "user_activation_required"
    const val INLINE_VIDEO_UNMUTE_UNAUTHORIZED = "inline_video_unmute_unauthorized"
}

package io.cloudx.sdk.internal.renderer

/**
 * Metric names are the wire keys sent with each track call, so renaming a value splits its series.
 * The prefixes are not uniform: some use "renderer_", some "method_renderer_", some "fullscreen_".
 */
internal object RendererMetricName {

    /** The creative failed to load. */
    const val LOAD_FAILED = "renderer_load_failed"

    /** A VAST creative had no media file. */
    const val VAST_MEDIA_FILE_MISSING = "renderer_vast_media_missing"

    /** The renderer could not parse the VAST payload. */
    const val VAST_PARSE_ERROR =
        "renderer_vast_parse_error"

    /** A VAST wrapper could not be resolved. */
    const val VAST_WRAPPER_RESOLUTION = "renderer_vast_wrapper_resolution"

    /** VAST wrapper depth. Value is the redirect depth. */
    const val VAST_WRAPPER_DEPTH = "renderer_vast_wrapper_depth"

    /** A VAST tracker was dropped. */
    const val VAST_TRACKER_DROPPED = "renderer_vast_tracker_dropped"

    /** A VAST tracking event was not fired. */
    const val VAST_UNFIRED_EVENT = "renderer_vast_unfired_event"

    /** A VAST error code was reported. */
    const val VAST_ERROR_CODE = "renderer_vast_error_code"

    /** The video ad started. */
    const val VIDEO_START = "renderer_video_start"

    /** The video ad reached 25% of its duration. */
    const val VIDEO_FIRST_QUARTILE = "renderer_video_first_quartile"

    /** The video ad reached 50% of its duration. */
    const val VIDEO_MIDPOINT = "renderer_video_midpoint"

    /** The video ad reached 75% of its duration. */
    const val VIDEO_THIRD_QUARTILE = "renderer_video_third_quartile"

    /** The video ad played to completion. */
    const val VIDEO_COMPLETE = "renderer_video_complete"

    /** The user skipped the video ad. */
    const val VIDEO_SKIP = "renderer_video_skip"

    /** The video ad failed. */
    const val VIDEO_ERROR = "renderer_video_error"

    /** An End Card became visible. */
    const val RENDERER_END_CARD_SHOWN = "renderer_end_card_shown"

    /** A video request had no compatible media. */
    const val NO_COMPATIBLE_MEDIA = "renderer_no_compatible_media"

    /** The media request failed. */
    const val MEDIA_LOAD_FAILURE = "renderer_media_load_failure"

    /** A native image was rejected. */
    const val NATIVE_IMAGE_REJECTED = "renderer_native_image_rejected"

    /** The native payload could not be parsed. */
    const val NATIVE_PARSE_ERROR = "renderer_native_parse_error"

    /** The creative rendered successfully. */
    const val RENDER_SUCCESS = "renderer_render_success"

    /** The creative failed to render. */
    const val RENDER_FAILED = "renderer_render_failed"

    /** Time in milliseconds for the HTML creative to load. */
    const val HTML_LOAD_MS = "renderer_html_load_ms"

    /** Time from navigation start to first WebView paint. */
    const val HTML_PAINT_MS = "renderer_html_paint_ms"

    /** Duration of WebView construction. */
    const val WEBVIEW_CREATE_MS = "renderer_webview_create_ms"

    /** Time to first frame for a video creative. */
    const val VIDEO_TTFF = "renderer_video_ttff_ms"

    /** Time until the close affordance is enabled. */
    const val TIME_TO_CLOSE_ENABLED_MS = "renderer_time_to_close_enabled_ms"

    /** Byte size of the creative. */
    const val CREATIVE_SIZE_BYTES = "renderer_creative_size_bytes"

    /** Latency of a creative click. */
    const val CLICK_LATENCY_MS = "renderer_click_latency_ms"

    /** Destination of an allowed click. */
    const val CLICK_DESTINATION = "renderer_click_destination"

    /** A click was blocked. */
    const val CLICK_BLOCKED = "renderer_click_blocked"

    /** A creative WebView crashed. */
    const val WEBVIEW_CRASH = "renderer_webview_crash"

    /** The user closed a surface before its impression. */
    const val CLOSE_BEFORE_IMPRESSION = "renderer_close_before_impression"

    /** A fullscreen renderer was torn down by the system rather than a user close. */
    const val RENDERER_FULLSCREEN_ANDROID_SINGLETASK_TEARDOWN =
        "renderer_fullscreen_android_singletask_teardown"

    /** A fullscreen renderer was closed after a crash. */
    const val RENDERER_FULLSCREEN_CRASH_CLOSE = "renderer_fullscreen_crash_close"

    /**
     * The fullscreen watchdog found the renderer stuck in loading. The value has no "fullscreen"
     * in it, unlike the constant name.
     */
    const val RENDERER_FULLSCREEN_WATCHDOG_STUCK_LOAD = "renderer_stuck_load"

    /**
     * The fullscreen watchdog found the renderer stuck before becoming ready.
     */
    const val RENDERER_FULLSCREEN_WATCHDOG_STUCK_READY = "renderer_stuck_ready"

    /**
     * The fullscreen watchdog found the renderer stuck waiting for its impression.
     */
    const val RENDERER_FULLSCREEN_WATCHDOG_STUCK_IMPRESSION = "renderer_stuck_impression"

    /**
     * The fullscreen watchdog found the renderer stuck while closing.
     */
    const val RENDERER_FULLSCREEN_WATCHDOG_STUCK_CLOSE = "renderer_stuck_close"

    // Fullscreen lifecycle metrics.
    const val FULLSCREEN_REWARD_EARNED = "fullscreen_reward_earned"

    /**
     * A rewarded ad closed without the reward being earned.
     */
    const val FULLSCREEN_REWARD_FORFEIT = "fullscreen_reward_forfeit"

    /**
     * An interstitial could not be presented.
     */
    const val FULLSCREEN_INTERSTITIAL_PRESENT_FAILED =
        "fullscreen_interstitial_present_failed"

    /**
     * An interstitial was detected as leaked.
     */
    const val FULLSCREEN_INTERSTITIAL_LEAK = "fullscreen_interstitial_leak"

    /**
     * A rewarded ad could not be presented.
     */
    const val FULLSCREEN_REWARDED_PRESENT_FAILED = "fullscreen_rewarded_present_failed"

    /**
     * A rewarded ad was detected as leaked.
     */
    const val FULLSCREEN_REWARDED_LEAK = "fullscreen_rewarded_leak"

    /**
     * A banner renderer was detected as leaked. It uses the "method_" prefix, not "fullscreen_".
     */
    const val RENDERER_BANNER_LEAK = "method_renderer_banner_leak"

    /** The video creative has no OMID verification. */
    const val OMID_VIDEO_NO_VERIFICATION = "renderer_omid_video_no_verification"

    // OMID failure metrics.
    const val OMID_PARTNER_MISSING = "method_renderer_omid_partner_missing"

    /**
     * OMID activation failed.
     */
    const val OMID_ACTIVATION_FAILED = "method_renderer_omid_activation_failed"

    /**
     * The OMID script could not be injected into the creative.
     */
    const val OMID_JS_INJECTION_FAILED = "method_renderer_omid_js_injection_failed"

    /**
     * The OMID session could not be created.
     */
    const val OMID_SESSION_FAILED = "method_renderer_omid_session_failed"

    /**
     * The OMID context could not be created.
     */
    const val OMID_CONTEXT_FAILED = "method_renderer_omid_context_failed"

    /**
     * The OMID ad events object could not be created.
     */
    const val OMID_ADEVENTS_FAILED = "method_renderer_omid_ad_events_failed"

    /**
     * The OMID media events object could not be created.
     */
    const val OMID_MEDIA_EVENTS_FAILED = "method_renderer_omid_media_events_failed"

    /**
     * The OMID impression could not be fired.
     */
    const val OMID_IMPRESSION_FIRE_FAILURE = "method_renderer_omid_impression_fire_failure"

    // Renderer trust and lifecycle decisions.
    const val NAVIGATION_DENIED = "method_renderer_navigation_denied"

    /**
     * A bridge call from the creative was rejected.
     */
    const val BRIDGE_REJECTED = "method_renderer_bridge_rejected"

    /**
     * An MRAID open request was denied.
     */
    const val MRAID_OPEN_DENIED = "method_renderer_mraid_open_denied"

    /**
     * An MRAID custom close request was ignored.
     */
    const val MRAID_CUSTOM_CLOSE_IGNORED = "method_renderer_mraid_custom_close_ignored"

    /**
     * MRAID resize raised an error. This one has no "method_" prefix, unlike its neighbours.
     */
    const val MRAID_RESIZE_ERROR = "renderer_mraid_resize_error"

    /**
     * MRAID expand raised an error. This one has no "method_" prefix either.
     */
    const val MRAID_EXPAND_ERROR = "renderer_mraid_expand_error"

    /**
     * An MRAID close request was rejected.
     */
    const val MRAID_CLOSE_REJECTED = "method_renderer_mraid_close_rejected"

    /**
     * An MRAID unload request was rejected.
     */
    const val MRAID_UNLOAD_REJECTED = "method_renderer_mraid_unload_rejected"

    // Inline video unmute was denied.
    const val INLINE_VIDEO_UNMUTE_DENIED = "method_renderer_inline_video_unmute_denied"

    /** A subresource of the creative failed to load. */
    const val SUBRESOURCE_FAILURE = "renderer_subresource_failure"
}

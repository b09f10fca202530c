package io.cloudx.sdk.internal.renderer.vast

/**
 * Thrown with an attached VAST error code.
 *
 * [wrapperErrorUrls] is the `<Error>` URL list carried along with the failure.
 */
internal class VastException(
    val vastErrorCode: Int,
    message: String,
    cause: Throwable? = null,
    val wrapperErrorUrls: List<String> = emptyList(),
) : RuntimeException(message, cause)

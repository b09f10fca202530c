/*
 * Turns CloudXErrors built from RendererError back into telemetry fields and emits them. Each
 * reader casts the error's cause to RendererError.Exception and yields null for anything else, and
 * emitRendererFailure fills those nulls with fallbacks.
 */
package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/**
 * Three categories collapse to RenderingFailure here, so the reason alone cannot tell them apart.
 */
internal fun RendererError.Category.toIosCanonicalReason(): String = when (this) {
    RendererError.Category.LoadCallFailed,
    RendererError.Category.DocumentStartScriptUnsupported,
    RendererError.Category.UnrecoverableWebViewError,
    -> RendererFailureReason.RENDERING_FAILURE

    RendererError.Category.BridgeUnsupported ->
        RendererFailureReason.BRIDGE_UNSUPPORTED

    RendererError.Category.MainFrameLoadFailed ->
        RendererFailureReason.NETWORK_FAILURE

    RendererError.Category.RenderProcessGone -> RendererFailureReason.WEBCONTENT_TERMINATED
}

internal fun CloudXError.toRendererErrorCode(): Int? = (cause as? RendererError.Exception)?.errorCode

/**
 * The domain is the class name of the exception's own cause; an IllegalStateException cause, for
 * example, gives java.lang.IllegalStateException, and a missing cause gives null.
 */
internal fun CloudXError.toRendererErrorDomain(): String? =
    (cause as? RendererError.Exception)?.cause?.javaClass?.name

internal fun CloudXError.toRendererReason(): String? =
    (cause as? RendererError.Exception)?.category?.toIosCanonicalReason()

/**
 * RendererError.Exception is final, so this cause never matches the cast and all three readers
 * return null for it.
 */
internal fun rendererPresentationError(): CloudXError =
    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(cause = RendererPresentationFailure())

internal fun RendererTelemetry.emitRendererFailure(
    error: CloudXError,
    nonCrashMetricName: String,
    nonCrashFallbackReason: String,
) {
    // For a presentation error isCrash is false, the reason falls back to nonCrashFallbackReason,
    // and domain and code are null.
    val isCrash = (error.cause as? RendererError.Exception)?.category == RendererError.Category.RenderProcessGone
    track(
        metricName = if (isCrash) "renderer_webview_crash" else nonCrashMetricName,
        reason = error.toRendererReason()
            ?: if (isCrash) RendererFailureReason.WEBCONTENT_TERMINATED else nonCrashFallbackReason,
        errorDomain = error.toRendererErrorDomain(),
        errorCode = error.toRendererErrorCode(),
    )
}

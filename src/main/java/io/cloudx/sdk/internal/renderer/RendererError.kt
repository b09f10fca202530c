/*
 * Models the ways a WebView-based renderer can fail, as a sealed set of variants that each carry a
 * fixed Category and turn themselves into an ADAPTER_INTERNAL_ERROR CloudXError. That conversion
 * attaches a RendererError.Exception holding the category, the same message text and, for some
 * variants, an underlying throwable or numeric code. The helpers in RendererErrorKt recover
 * reason, domain and code from that exception, not from the variant itself.
 */
package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

internal sealed interface RendererError {
    /**
     * Category is what survives conversion: it is copied into RendererError.Exception and later
     * mapped to a telemetry reason, so a new value needs a branch in the exhaustive when of
     * toIosCanonicalReason.
     */
    enum class Category {
        LoadCallFailed,
        MainFrameLoadFailed,
        RenderProcessGone,
        DocumentStartScriptUnsupported,
        BridgeUnsupported,
        UnrecoverableWebViewError,
    }

    val category: Category
    /**
     * Only LoadCallFailed supplies a non-null cause; every other variant overrides this with null.
     */
    val cause: Throwable?

    fun toCloudXError(): CloudXError

    /**
     * The throwable passed here is forwarded into the exception, so toRendererErrorDomain reports
     * its class name for this variant.
     */
    data class LoadCallFailed(
        private val rendererName: String,
        override val cause: Throwable,
    ) : RendererError {
        override val category: Category = Category.LoadCallFailed
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName failed to start loading creative HTML.",
            RendererError.Exception(
                category = category,
                message = "$rendererName failed to start loading creative HTML.",
                cause = cause,
            ),
        )
    }

    /**
     * Description and failingUrl appear only in the message text, while errorCode rides on the
     * exception for toRendererErrorCode and stays null when omitted; for example rendererName
     * "Banner", description "net error" and failingUrl "about:blank" give "Banner main-frame load
     * failed: net error (about:blank)".
     */
    data class MainFrameLoadFailed(
        private val rendererName: String,
        private val description: String,
        private val failingUrl: String,
        private val errorCode: Int? = null,
    ) : RendererError {
        /**
         * Maps to NetworkFailure in toIosCanonicalReason.
         */
        override val category: Category = Category.MainFrameLoadFailed
        override val cause: Throwable? = null
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName main-frame load failed: $description ($failingUrl)",
            RendererError.Exception(
                category = category,
                message = "$rendererName main-frame load failed: $description ($failingUrl)",
                errorCode = errorCode,
            ),
        )
    }

    /**
     * The only category emitRendererFailure treats as a crash, switching the metric name to
     * renderer_webview_crash.
     */
    data class RenderProcessGone(
        private val rendererName: String,
    ) : RendererError {
        override val category: Category = Category.RenderProcessGone
        override val cause: Throwable? = null
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName render process exited unexpectedly.",
            RendererError.Exception(
                category = category,
                message = "$rendererName render process exited unexpectedly.",
            ),
        )
    }

    /**
     * Links a CloudXError back to its renderer category; among the variants in this interface,
     * errorCode is set only by MainFrameLoadFailed and the RuntimeException cause only by
     * LoadCallFailed.
     */
    class Exception(
        val category: Category,
        message: String,
        cause: Throwable? = null,
        val errorCode: Int? = null,
    ) : RuntimeException(
        message,
        cause,
    )

    /**
     * Carries only the renderer name and maps to RenderingFailure.
     */
    data class DocumentStartScriptUnsupported(
        private val rendererName: String,
    ) : RendererError {
        override val category: Category = Category.DocumentStartScriptUnsupported
        override val cause: Throwable? = null
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName requires WebView document-start script injection.",
            RendererError.Exception(
                category = category,
                message = "$rendererName requires WebView document-start script injection.",
            ),
        )
    }

    /**
     * Maps to bridge_unsupported, the one category with its own reason apart from the network and
     * crash cases.
     */
    data class BridgeUnsupported(
        private val rendererName: String,
    ) : RendererError {
        override val category: Category = Category.BridgeUnsupported
        override val cause: Throwable? = null
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName requires WebView web-message listeners for playback events.",
            RendererError.Exception(
                category = category,
                message = "$rendererName requires WebView web-message listeners for playback events.",
            ),
        )
    }

    /**
     * Also maps to RenderingFailure, so its reason matches DocumentStartScriptUnsupported and
     * LoadCallFailed.
     */
    data class UnrecoverableWebViewError(
        private val rendererName: String,
    ) : RendererError {
        override val category: Category = Category.UnrecoverableWebViewError
        override val cause: Throwable? = null
        override fun toCloudXError(): CloudXError = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
            "$rendererName encountered an unrecoverable WebView error.",
            RendererError.Exception(
                category = category,
                message = "$rendererName encountered an unrecoverable WebView error.",
            ),
        )
    }
}

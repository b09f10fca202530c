package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.renderer.RendererPresentationFailure

internal object DeadAdClassifier {
    /**
     * Codes that mean the cached creative is dead.
     *
     * `ADAPTER_AD_EXPIRED` is the exception within this set: it counts only while `pastOwnDeadline` is false
     * ([isDeadAdError]).
     */
    val DEAD_CODES: Set<CloudXErrorCode> = setOf(
        CloudXErrorCode.ADAPTER_AD_NOT_READY,
        CloudXErrorCode.ADAPTER_DISPLAY_FAILED,
        CloudXErrorCode.ADAPTER_AD_EXPIRED,
    )

    /**
     * Example: ADAPTER_AD_EXPIRED with pastOwnDeadline true returns false; ADAPTER_DISPLAY_FAILED
     * returns true unless its cause is a RendererPresentationFailure.
     */
    fun isDeadAdError(error: CloudXError, pastOwnDeadline: Boolean = false): Boolean {
        // Our own renderer failure is not the network's problem, whatever its code.
        if (error.code !in DEAD_CODES || isRendererFailure(error)) return false
        // Trust the partner's expiry only while the ad is inside the window we expect it to be.
        return error.code != CloudXErrorCode.ADAPTER_AD_EXPIRED || !pastOwnDeadline
    }

    /** Only our own renderer failure wraps its cause ([io.cloudx.sdk.internal.renderer.RendererPresentationFailure]). */
    fun isRendererFailure(error: CloudXError?): Boolean =
        error?.cause is RendererPresentationFailure

    /** The network can be blamed only while the app is in the foreground and the activity is still alive. */
    fun networkCanBeBlamed(activity: Activity, appInForeground: Boolean): Boolean =
        appInForeground && !activity.isFinishing && !activity.isDestroyed
}

package io.cloudx.sdk.internal.ads

import android.content.Context
import io.cloudx.sdk.CloudXAd

internal interface TransferableFillWrapper : AdWrapper {

    // --- Fill state capture ---
    val bidPayload: String get() = ""
    /**
     * Wrappers that can be transferred must override this; the default throws rather than
     * returning a placeholder ad.
     */
    val currentAdSnapshot: CloudXAd
        get() = throw IllegalStateException("currentAdSnapshot is required for fill inventory")
    val didFireImpression: Boolean get() = false
    val viewContext: Context? get() = null

    // --- Lifecycle control ---
    val isDestroyed: Boolean get() = false
    /**
     * Defaults to false, so a wrapper is never transferred unless it opts in.
     */
    val isTransferable: Boolean get() = false

    /** Suspend rendering. */
    fun suspendRendering() {}

    /** Resume rendering. */
    fun resumeRendering() {}

    /** Signal that the wrapper has been destroyed. */
    fun trackDestroyed(reason: String) {}
}

package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity

/**
 * Watches the host activity while a fullscreen ad is shown.
 */
internal interface HostActivityObserver {
    /** [onLeave] fires when the activity is left; [onReturn] fires when it comes back (default no-op).
     *  Close the returned handle to stop watching. */
    fun watch(
        activity: Activity,
        onLeave: () -> Unit,
        onReturn: () -> Unit = {},
    ): AutoCloseable
}

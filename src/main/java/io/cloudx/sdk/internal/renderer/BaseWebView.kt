package io.cloudx.sdk.internal.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Shared WebView base for all renderers.
 *
 * Detaches itself on destroy and defers the actual teardown.
 */
internal open class BaseWebView(context: Context) : WebView(context.applicationContext) {

    /**
     * Delay (ms) between detach and super.destroy().
     */
    protected open val omidFlushDelayMs: Long = DEFAULT_OMID_FLUSH_DELAY_MS

    companion object {
        const val DEFAULT_OMID_FLUSH_DELAY_MS = 1000L
        const val FULLSCREEN_OMID_FLUSH_DELAY_MS = 3000L
    }

    /**
     * Idempotent double-destroy guard: the first call schedules exactly one deferred teardown and
     * subsequent calls are no-ops.
     */
    private var destroyScheduled = false

    /**
     * Runs on the caller's thread while super.destroy is posted to the main looper.
     */
    override fun destroy() {
        // A second destroy before or after the posted teardown must not post another
        // super.destroy.
        if (destroyScheduled) return
        destroyScheduled = true

        // Detach from the parent and remove child views to prevent leaks.
        (parent as? ViewGroup)?.removeView(this)
        // Removing views now, before the delay, lets the parent release this view immediately
        // while WebView teardown waits.
        removeAllViews()

        // Always use a delayed destroy.
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs omidFlushDelayMs later, 1000 ms by default or 3000 ms when a subclass overrides
            // with the fullscreen value.
            super.destroy()
        }, omidFlushDelayMs)
    }
}

package io.cloudx.sdk.internal.renderer.mraid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.CloseButton
import io.cloudx.sdk.internal.renderer.LoadingOverlay
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Fullscreen host of one MRAID presentation: the creative's web view, a loading overlay until the
 * creative is ready, and the SDK close button, shown after the presentation's close delay (for a
 * rewarded ad only once closing is allowed). [Companion.show] suspends until the activity ends.
 */
internal class MraidAdActivity : Activity() {

    /**
     * This scope times the close-button reveal and is cancelled in onDestroy.
     */
    private val scope = ThreadUtils.createMainImmediateScope("MraidAdActivity")
    private var presentation: MraidPresentation? = null
    private var closeButton: CloseButton? = null
    private var loadingOverlay: LoadingOverlay? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presentation is handed over through the companion. None means no show() is waiting,
        // so the host closes at once.
        val current = pending
        if (current == null) {
            finish()
            return
        }
        presentation = current
        activeActivity = this
        // The web view may still be attached to an earlier host after recreation. It is detached
        // before being added here.
        val webView = current.mraidWebView
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.visibility = android.view.View.VISIBLE
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        root.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The overlay is only added while the creative isn't ready. markCreativeReady removes it
        // later.
        if (!creativeReady) {
            loadingOverlay = LoadingOverlay(this).also {
                root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
        val button = CloseButton(this) { dismissCurrent() }
        root.addView(button, FrameLayout.LayoutParams(button.sizePx, button.sizePx, Gravity.TOP or Gravity.END))
        closeButton = button
        // A rewarded close stays hidden until markCloseAllowed reveals it. It does not wait for
        // the close delay.
        if (current.isRewarded && !closeAllowed) {
            button.conceal()
        } else {
            button.revealAfter(current.closeButtonDelay, scope)
        }
        // The close button is registered as an OMID friendly obstruction, so it does not count
        // against the creative's viewability.
        webView.addOmidFriendlyObstruction(button)
        setContentView(root)
        applyOrientation()
    }

    override fun onResume() {
        super.onResume()
        // Published through presentationForeground for observers of the presented ad.
        foreground.value = true
        // onAdVisible fires once per presentation, even when onResume repeats or a recreated host
        // resumes.
        if (presentation != null && visibleReportedFor !== presentation) {
            visibleReportedFor = presentation
            presentation?.onAdVisible?.invoke()
        }
    }

    override fun onPause() {
        foreground.value = false
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is ignored until the close button is closeable.
        if (closeButton?.isCloseable == true) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        foreground.value = false
        // Only the current host clears shared state. An older instance destroyed after its
        // replacement was created leaves it untouched.
        if (activeActivity === this) {
            activeActivity = null
            // The web view is detached so the next host can attach it.
            presentation?.mraidWebView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // A configuration change recreates the host for the same presentation.
            if (!isChangingConfigurations) finished?.complete(Unit)
        }
        super.onDestroy()
    }

    private fun applyOrientation() {
        // A forced orientation wins. With "none", rotation is free only if allowed; otherwise it
        // is locked to the current orientation.
        requestedOrientation = when (forceOrientation) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> if (allowOrientationChange) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    companion object {
        private val logger = CXLogger.forComponent("MraidAdActivity")

        /**
         * Process-wide hand-off state between show() and the host, for one presentation at a time.
         */
        private var pending: MraidPresentation? = null
        private var activeActivity: MraidAdActivity? = null
        private var finished: CompletableDeferred<Unit>? = null
        /**
         * Compared by identity against the presentation, so visibility is reported once per
         * presentation.
         */
        private var visibleReportedFor: Any? = null
        private var creativeReady = false
        private var closeAllowed = false
        private var allowOrientationChange = true
        private var forceOrientation = "none"

        private val foreground = MutableStateFlow(false)

        /** Whether the presented ad is in the foreground. */
        val presentationForeground: StateFlow<Boolean> = foreground.asStateFlow()

        /** Starts the host for [presentation] and suspends until it has ended. */
        suspend fun show(context: Context, presentation: MraidPresentation) {
            val done = CompletableDeferred<Unit>()
            pending = presentation
            finished = done
            // Each show starts with the rewarded close gated again.
            closeAllowed = false
            try {
                context.startActivity(
                    Intent(context, MraidAdActivity::class.java).apply {
                        // Starting an activity from a non-Activity context requires NEW_TASK.
                        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                done.await()
            } finally {
                // A newer show() may have replaced this state. Only the call that still owns
                // [done] resets it.
                if (finished === done) {
                    pending = null
                    finished = null
                    creativeReady = false
                    allowOrientationChange = true
                    forceOrientation = "none"
                }
            }
        }

        /** Closes the presented host; false when none is showing. */
        fun dismissCurrent(): Boolean {
            val activity = activeActivity ?: return false
            logger.d("Dismissing MRAID fullscreen host")
            activity.finish()
            return true
        }

        /**
         * The properties are stored for hosts created later and applied to the current host right
         * away.
         */
        fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
            this.allowOrientationChange = allowOrientationChange
            this.forceOrientation = forceOrientation
            activeActivity?.applyOrientation()
        }

        /** The creative is ready: the loading overlay goes. */
        fun markCreativeReady() {
            creativeReady = true
            activeActivity?.let { activity ->
                activity.loadingOverlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
                activity.loadingOverlay = null
            }
        }

        /** A rewarded ad may now be closed: its close button shows. */
        fun markCloseAllowed() {
            closeAllowed = true
            activeActivity?.closeButton?.reveal()
        }
    }
}

package io.cloudx.sdk.internal.renderer.vast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.CloseButton
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Fullscreen host of one VAST presentation: the video (then end-card) web view under the SDK's
 * overlay controls (close, countdown, skip, CTA and the tap surfaces), drawn from the
 * presentation's UI state; taps go to the presentation's listener. [Companion.show] suspends
 * until the activity ends.
 */
internal class VastAdActivity : Activity() {

    /**
     * This scope collects the UI state and is cancelled in onDestroy.
     */
    private val scope = ThreadUtils.createMainImmediateScope("VastAdActivity")
    private var presentation: VastPresentation? = null
    /**
     * Mirrors the latest close visibility, which onBackPressed reads.
     */
    private var closeVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // None waiting means no show() is in progress, so the host closes at once.
        val current = pending
        if (current == null) {
            finish()
            return
        }
        presentation = current
        activeActivity = this
        // Matching is case-insensitive. A missing or unknown orientation leaves rotation free.
        requestedOrientation = when (current.orientation?.lowercase()) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        val listener = current.listener
        val density = resources.displayMetrics.density
        // An 8 dp margin in pixels, e.g. 16 px at density 2.
        val margin = (8 * density).toInt()
        val match = FrameLayout.LayoutParams.MATCH_PARENT
        val wrap = FrameLayout.LayoutParams.WRAP_CONTENT

        val webView = current.webView
        (webView.parent as? ViewGroup)?.removeView(webView)
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        root.addView(webView, FrameLayout.LayoutParams(match, match))

        // The tap surfaces sit above the web view, so their taps go to the listener, not the page.
        // Their visibility follows the UI state.
        val videoTapCatcher = View(this).apply { setOnClickListener { listener.onVideoClick() } }
        root.addView(videoTapCatcher, FrameLayout.LayoutParams(match, match))
        val endCardTapCatcher = View(this).apply { setOnClickListener { listener.onEndCardClick() } }
        root.addView(endCardTapCatcher, FrameLayout.LayoutParams(match, match))

        // Controls added after the tap surfaces draw above them and keep their own clicks.
        val countdown = TextView(this).apply {
            setTextColor(Color.WHITE)
            setShadowLayer(2f, 0f, 0f, Color.BLACK)
        }
        root.addView(countdown, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.START).apply {
            setMargins(margin, margin, margin, margin)
        })
        val skip = Button(this).apply {
            text = "Skip"
            setOnClickListener { listener.onSkip() }
        }
        root.addView(skip, FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM or Gravity.END).apply {
            setMargins(margin, margin, margin, margin)
        })
        // Without CTA text there is no CTA button, and the state's hasCta has nothing to show.
        val cta = current.ctaText?.let { label ->
            Button(this).apply {
                text = label
                setOnClickListener { listener.onCtaClick() }
            }.also {
                root.addView(it, FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM or Gravity.START).apply {
                    setMargins(margin, margin, margin, margin)
                })
            }
        }
        // Added last, so the close button is above every other view.
        val close = CloseButton(this) { listener.onClose() }
        root.addView(close, FrameLayout.LayoutParams(close.sizePx, close.sizePx, Gravity.TOP or Gravity.END))
        setContentView(root)

        // The controls are handed over before the UI state starts being collected.
        listener.onControlsReady(VastOverlayControls(close, countdown, skip, cta, videoTapCatcher, endCardTapCatcher))

        // Each state redraws every control, and the escape hatch also shows close.
        scope.launch {
            current.uiState.collect { state ->
                closeVisible = state.closeButtonVisible || state.escapeHatchVisible
                if (closeVisible) close.reveal() else close.conceal()
                countdown.visibility = if (state.countdownSeconds != null) View.VISIBLE else View.GONE
                countdown.text = state.countdownSeconds?.toString().orEmpty()
                skip.visibility = if (state.skipVisible) View.VISIBLE else View.GONE
                cta?.visibility = if (state.hasCta) View.VISIBLE else View.GONE
                // The video tap surface is visible only when a video tap counts as a click.
                // Otherwise taps reach the web view.
                videoTapCatcher.visibility = if (state.videoTapIsClick) View.VISIBLE else View.GONE
                endCardTapCatcher.visibility = if (state.hasClickThrough) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onVisible fires once per presentation, even when onResume repeats or a recreated host
        // resumes.
        if (presentation != null && visibleReportedFor !== presentation) {
            visibleReportedFor = presentation
            presentation?.listener?.onVisible()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back acts as close only while close is visible. Otherwise it is swallowed, because super
        // is never called.
        if (closeVisible) presentation?.listener?.onClose()
    }

    override fun onDestroy() {
        scope.cancel()
        // Only the current host clears shared state and detaches the web view.
        if (activeActivity === this) {
            activeActivity = null
            presentation?.webView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // A configuration change recreates the host for the same presentation.
            if (!isChangingConfigurations) finished?.complete(Unit)
        }
        super.onDestroy()
    }

    companion object {
        private val logger = CXLogger.forComponent("VastAdActivity")

        private var pending: VastPresentation? = null
        private var activeActivity: VastAdActivity? = null
        private var finished: CompletableDeferred<Unit>? = null
        private var visibleReportedFor: Any? = null

        /** Starts the host for [presentation] and suspends until it has ended. */
        suspend fun show(context: Context, presentation: VastPresentation) {
            val done = CompletableDeferred<Unit>()
            pending = presentation
            finished = done
            try {
                context.startActivity(
                    Intent(context, VastAdActivity::class.java).apply {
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
                }
            }
        }

        /** Closes the presented host; false when none is showing. */
        fun dismissCurrent(): Boolean {
            val activity = activeActivity ?: return false
            logger.d("Dismissing VAST fullscreen host")
            activity.finish()
            return true
        }
    }
}

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Overlay that is shown while the linear creative is completed and keeps a still video
 * frame visible; it is hidden again whenever [isCompleted] turns false.
 *
 * [capturedFrame] caches the extracted bitmap: the extraction is launched only when it is
 * null and no other extraction is in flight, and re-showing reuses the cached frame without
 * decoding again. Because extraction is asynchronous, a late-arriving frame is only shown
 * and cached if [isCompleted] is still true; otherwise it is dropped and the overlay stays
 * hidden.
 *
 * The view is not clickable, not focusable and not important for accessibility.
 *
 * @param localMediaResourcePath The downloaded/cached media file to extract from.
 * @param freezePositionProvider The position (ms) the still is extracted from.
 * @param isCompleted The "creative completed" state from the view model.
 * @param frameExtractor Injected so tests avoid the decoder; defaults to [DefaultVideoFrameExtractor].
 * @param dispatcher Context the event collection runs on. Defaults to the SDK's
 *   [DispatcherProvider] main dispatcher.
 */
@SuppressLint("ViewConstructor")
internal class FreezeFrameOverlayView(
    context: Context,
    private val localMediaResourcePath: String,
    private val freezePositionProvider: () -> Long,
    private val isCompleted: StateFlow<Boolean>,
    private val frameExtractor: FrameExtractor = DefaultVideoFrameExtractor(),
    private val dispatcher: CoroutineContext = DispatcherProvider().main,
) : ImageView(context) {

    private var scope: CoroutineScope? = null

    // Most recently captured frame, reused by later shows.
    @VisibleForTesting
    internal var capturedFrame: Bitmap? = null
        private set

    // Single-flight guard: at most one extraction is ever in progress, so a burst of
    // completion emissions launches one decode, not one per emission.
    private var loadInFlight = false

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        scaleType = ScaleType.FIT_CENTER
        // INVISIBLE rather than GONE keeps the overlay's layout size stable while hidden.
        visibility = INVISIBLE
    }

    private fun showFreezeFrame() {
        val cached = capturedFrame
        if (cached != null) {
            // A frame is already captured: reuse it, never re-decode.
            setImageBitmap(cached)
            visibility = VISIBLE
            return
        }
        if (!loadInFlight) {
            val currentScope = scope
            // Without an attached scope no extraction starts and the guard stays clear; the next
            // attach re-collects the state and retries.
            if (currentScope != null) {
                loadInFlight = true
                currentScope.launch {
                    // Position is read at launch time, not at construction, so it reflects the
                    // view model's value when completion is reached.
                    val frame: Bitmap? = frameExtractor.extractFrame(
                        localMediaResourcePath,
                        freezePositionProvider(),
                    )
                    // Cleared before the checks below so a failed or dropped extraction lets the
                    // next completion emission try again.
                    loadInFlight = false
                    if (frame == null) {
                        // Extraction failed: leave the overlay hidden.
                        MolocoLogger.info(TAG, "[freeze] no frame extracted — overlay stays hidden")
                        return@launch
                    }
                    // Re-read the live state after the suspension: the collector may have hidden
                    // the overlay while decoding ran.
                    if (!isCompleted.value) {
                        // Completion was reset while the frame was decoding: drop the frame
                        // and leave the overlay hidden.
                        return@launch
                    }
                    // Cached only when shown, so a dropped frame is decoded again on the next
                    // completion rather than reused.
                    capturedFrame = frame
                    setImageBitmap(frame)
                    visibility = VISIBLE
                }
            }
        }
    }

    private fun hide() {
        visibility = INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // SupervisorJob keeps a failed extraction from cancelling the state collector running in
        // the same scope.
        CoroutineScope(SupervisorJob() + dispatcher).also { createdScope ->
            scope = createdScope
            createdScope.launch {
                // StateFlow replays its current value, so an overlay attached after completion
                // shows the frame immediately.
                isCompleted.collect {
                    if (it) {
                        showFreezeFrame()
                    } else {
                        hide()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops both the collector and any in-flight extraction, so no callback touches
        // a detached view.
        scope?.cancel()
        scope = null
        // The capture scope is gone, so an in-flight decode's completion is swallowed:
        // reset the guard or a re-attached overlay would never decode again.
        loadInFlight = false
    }

    private companion object {
        const val TAG = "FreezeFrameOverlay"
    }
}

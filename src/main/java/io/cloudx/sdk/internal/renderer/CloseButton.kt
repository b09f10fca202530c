package io.cloudx.sdk.internal.renderer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Styled close control forwarding taps to [onClose].
 *
 * [sizePx] is the tappable diameter and [isCloseable] mirrors visibility so the host can gate
 * presses while the control is concealed.
 */
@SuppressLint("ViewConstructor")
internal class CloseButton(context: Context, onClose: () -> Unit) : Button(context) {

    companion object {

        /** Translucent scrim behind the glyph keeps it legible over bright creatives. */
        private val SCRIM_COLOR = Color.argb(0x80, 0x00, 0x00, 0x00)

        private const val GLYPH = "\u2715"
        private const val DESCRIPTION = "Close ad"

        private const val GLYPH_SIZE_SP = 18f
    }

    /** Tappable diameter in pixels. Inset caps the visible disc to [CloseButtonMetrics.VISUAL_DIAMETER_DP]. */
    internal val sizePx: Int = CloseButtonMetrics.sizePx(context.resources.displayMetrics.density)

    /**
     * `true` while the control may dismiss the overlay; `false` while it is concealed.
     */
    internal var isCloseable: Boolean = true
        /**
         * Only conceal, reveal and revealAfter change this, so the host cannot desync it from
         * visibility.
         */
        private set

    init {
        text = GLYPH
        setTextColor(Color.WHITE)
        setTextSize(GLYPH_SIZE_SP)
        setTypeface(Typeface.DEFAULT_BOLD)
        includeFontPadding = false
        setPadding(0, 0, 0, 0)
        stateListAnimator = null

        // Round the padded button box so the glyph sits over a tight circular scrim.
        val background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(SCRIM_COLOR)
        }
        val inset = CloseButtonMetrics.insetPx(context.resources.displayMetrics.density)
        // On each side the inset is (50 - 40) / 2 dp, so at density 2.0 that is 10 px, leaving a
        // 80 px disc inside a 100 px view.
        this.background = InsetDrawable(background, inset, inset, inset, inset)

        contentDescription = DESCRIPTION
        setOnClickListener { onClose() }
    }

    /** Hide the control and disable the close action. */
    internal fun conceal() {
        // Disabled before hiding so a tap in between cannot close.
        isCloseable = false
        visibility = View.INVISIBLE
    }

    /** Reveal the control and re-enable the close action. */
    internal fun reveal() {
        // Shown before enabling, so the action is never live while invisible.
        visibility = View.VISIBLE
        isCloseable = true
    }

    /**
     * Reveals the control (and enables its action) after [forcedDismissDelay] elapses.
     *
     * A non-positive delay reveals it immediately. Otherwise the control is concealed and a
     * coroutine on [scope] delays, then reveals it; [onRevealed] fires right after the reveal.
     * If the scope is cancelled first, the pending reveal never runs.
     */
    internal fun revealAfter(forcedDismissDelay: Duration, scope: CoroutineScope, onRevealed: (() -> Unit)? = null) {
        // Zero and negative durations both take this path, so the control is shown and active at
        // once with no coroutine.
        if (!forcedDismissDelay.isPositive()) {
            visibility = View.VISIBLE
            isCloseable = true
            onRevealed?.invoke()
            return
        }
        isCloseable = false
        visibility = View.INVISIBLE
        // The view is changed from inside the coroutine, so scope needs a main-thread dispatcher.
        scope.launch {
            delay(forcedDismissDelay)
            visibility = View.VISIBLE
            isCloseable = true
            // Called only after the control is visible and closeable.
            onRevealed?.invoke()
        }
    }
}

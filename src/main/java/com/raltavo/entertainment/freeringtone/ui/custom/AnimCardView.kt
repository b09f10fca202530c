package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * A card of the home tab strip and the home category rows: a plain card that shrinks a little while
 * it is pressed and springs back when released.
 */
class AnimCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        // Read before super changes isPressed, so a repeated call with the same state starts no
        // animation.
        val changed = pressed != isPressed
        super.setPressed(pressed)
        if (changed) {
            // Pressed is 0.95 of full size: a 200 px card shrinks to 190 px over 120 ms.
            val scale = if (pressed) PRESSED_SCALE else 1f
            animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start()
        }
    }

    private companion object {
        const val PRESSED_SCALE = 0.95f
        const val DURATION_MS = 120L
    }
}

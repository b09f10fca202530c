package h9

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {
    /** Keeps [view] clear of the navigation bar: its bottom padding follows the bar's inset. */
    fun applyPadding(view: View) {
        // This is captured before the listener, so each pass adds the bar to the original padding,
        // not to already padded values.
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + bar.bottom)
            insets
        }
        // This asks for an inset pass now, so a view that is already attached gets its padding
        // without waiting for the next change.
        ViewCompat.requestApplyInsets(view)
    }
}

package h9

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Keeps [view] clear of the system bars: its top and bottom padding follow the bars' insets. */
class InsetsListener(view: View) : OnApplyWindowInsetsListener {
    /**
     * The padding is read once, at creation, so each inset pass adds to the original padding and
     * not to the last result.
     */
    private val top = view.paddingTop
    private val bottom = view.paddingBottom

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(v.paddingLeft, top + bars.top, v.paddingRight, bottom + bars.bottom)
        // The insets are returned unconsumed, so children still receive them.
        return insets
    }
}

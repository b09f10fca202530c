package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * These are Java-callable forms of the visibility extensions, plus the text-highlighting helpers.
 */
object ViewUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun show(view: View) = view.show()

    fun visible(view: View) = show(view)

    fun hide(view: View) = view.hide()

    /**
     * gone and hide both set GONE. Use invisible to keep the view's space.
     */
    fun gone(view: View) = hide(view)

    /** Sets [text] on [textView] with the first occurrence of [highlight] drawn in [color]. */
    fun highlightText(textView: TextView, text: String, highlight: String, color: Int) {
        textView.text = colored(text, highlight, color)
    }

    fun setStyledText(textView: TextView, text: String, highlight: String, color: Int) =
        highlightText(textView, text, highlight, color)

    internal fun colored(text: String, highlight: String, color: Int): CharSequence {
        // An empty highlight counts as no match, since indexOf("") is 0 and would give an empty
        // span. Only the first occurrence is coloured; for example, "Free Ringtones" with "Ring"
        // spans 5 to 9.
        val start = if (highlight.isEmpty()) -1 else text.indexOf(highlight)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // ---- the earlier app version's view helpers ----

    /** Hides [view] (GONE) when [hidden], else shows it. */
    fun setHidden(view: View, hidden: Boolean) {
        if (hidden) hide(view) else show(view)
    }

    /** The header background: a screen without one ([hidden]) has it gone. */
    fun loadBackground(view: View, hidden: Boolean) = setHidden(view, hidden)

    /** Disables [view] for half a second, so a second tap cannot repeat its action. */
    fun preventDoubleClick(view: View) {
        view.isEnabled = false
        // Re-enabling is posted on the view itself after 500 ms.
        view.postDelayed({ view.isEnabled = true }, 500)
    }
}

/** Sets [textSetName] with the first occurrence of [colorTextName] drawn in [color]. */
fun TextView.setColorText(textSetName: String, colorTextName: String, color: Int) {
    text = ViewUtils.colored(textSetName, colorTextName, color)
}

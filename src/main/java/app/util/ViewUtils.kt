package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

object ViewUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun show(view: View) = view.show()

    fun visible(view: View) = show(view)

    fun hide(view: View) = view.hide()

    fun gone(view: View) = hide(view)

    /** Sets [text] on [textView] with the first occurrence of [highlight] drawn in [color]. */
    fun highlightText(textView: TextView, text: String, highlight: String, color: Int) {
        textView.text = colored(text, highlight, color)
    }

    fun setStyledText(textView: TextView, text: String, highlight: String, color: Int) =
        highlightText(textView, text, highlight, color)

    internal fun colored(text: String, highlight: String, color: Int): CharSequence {
        val start = if (highlight.isEmpty()) -1 else text.indexOf(highlight)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/** Sets [textSetName] with the first occurrence of [colorTextName] drawn in [color]. */
fun TextView.setColorText(textSetName: String, colorTextName: String, color: Int) {
    text = ViewUtils.colored(textSetName, colorTextName, color)
}

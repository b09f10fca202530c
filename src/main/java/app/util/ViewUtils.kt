package app.util

object ViewUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}

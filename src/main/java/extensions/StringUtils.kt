package extensions

/** The earlier app version's text checks. */
object StringUtils {
    /** true for null, empty or whitespace-only text (the feedback dialog's "nothing typed"). */
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}

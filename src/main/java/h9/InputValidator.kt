package h9

/** Checks on what the user typed. */
object InputValidator {
    /** True for null, empty or whitespace-only text. */
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()
}

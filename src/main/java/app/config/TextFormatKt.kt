package app.config

import android.text.BidiFormatter

// Extension function to provide a default value for nullable Int
fun Int?.orDefault(default: Int): Int {
    return this ?: default
}

// Extension function to fill number placeholders in a string
fun String?.fillNumberPlaceholders(number: String): String {
    if (this == null) return ""
    // Both "#number" and "#day" receive the same value, e.g. "#day of #number" with "3" gives "3
    // of 3".
    return this.replace("#number", number).replace("#day", number)
}

// Extension function to replace the name in a string with a given name, using BiDi formatting
fun String?.replaceNameWithBidi(name: String): String {
    if (this == null) return ""
    try {
        // Wrapping isolates the name's direction so RTL names do not reorder surrounding text.
        val bidiName = BidiFormatter.getInstance().unicodeWrap(name)
        return this.replace("%name", bidiName)
    } catch (e: Exception) {
        // On any failure the string is returned with "%name" left unreplaced.
        return this
    }
}

/*
 * Returns the default for a null or empty string, else the string.
 */
package app.config2

fun String?.orDefault(default: String): String {
    return if (this.isNullOrEmpty()) default else this
}

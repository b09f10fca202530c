/*
 * Turns a buttons string into an accept/decline file pair. It takes the first non-blank entry as
 * an id and looks it up in ThemeButtonCacheManager. Null or empty input, a missing id or any
 * throwable gives null.
 */
package app.util

object ThemeButtonResolver {
    fun resolve(buttons: String?): ButtonFilePair? {
        return try {
            val buttonId = extractButtonId(buttons) ?: return null

            val result = ThemeButtonCacheManager.getButtonFilePair(buttonId)
            if(result != null) {
                AppLog.logInfo("ThemeButtonCatalogResolver resolve buttonId=$buttonId, acceptPath=${result.acceptPath}, declinePath=${result.declinePath}")
            }
            return result
        } catch (e: Throwable) {
            null
        }
    }

    private fun extractButtonId(buttons: String?): String? {
        if (buttons.isNullOrEmpty()) return null
        // Example: ["a1", "b2"] becomes "a1", "b2", then its first entry trims to "a1", and double
        // quotes turn into single ones, giving 'a1'.
        return buttons
            .substringAfter("[")
            .substringBefore("]")
            .split(",")
            .asSequence()
            .map { it.trim().replace('"', '\'') }
            .firstOrNull { it.isNotBlank() }
    }
}

package io.cloudx.sdk

/** How exact a bid's price is. */
enum class CloudXArbiterPrecision(private val token: String) {
    /**
     * Tokens are lower case, but lookup ignores case, so "EXACT" and "exact" both map here.
     */
    EXACT("exact"),
    PUBLISHER_DEFINED("publisher_defined"),
    ESTIMATED("estimated"),
    /**
     * Also the result for null, empty or unmatched input.
     */
    UNDEFINED("undefined");

    companion object {
        /** Maps a revenue precision token ("exact", "estimated", ...) or enum name; else UNDEFINED. */
        @JvmStatic
        fun of(value: String?): CloudXArbiterPrecision =
            entries.firstOrNull { it.token.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
                ?: UNDEFINED
    }
}

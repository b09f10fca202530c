package io.cloudx.sdk.internal.config

/**
 * Result of comparing two [ConfigSnapshot]s. `hotChanged` contains the keys whose
 * hot-applyable config differed; `coldChanged` contains the keys whose cold-bound config
 * differed.
 */
data class ConfigDiff(
    val hotChanged: List<String>,
    val coldChanged: List<String>,
) {
    companion object {
        /**
         * Shared instance for the no-change case; callers can test isEmpty instead of comparing to
         * it.
         */
        val EMPTY = ConfigDiff(hotChanged = emptyList(), coldChanged = emptyList())
    }

    /**
     * True only when neither list has entries; a diff with only cold changes is not empty.
     */
    val isEmpty: Boolean get() = hotChanged.isEmpty() && coldChanged.isEmpty()
}

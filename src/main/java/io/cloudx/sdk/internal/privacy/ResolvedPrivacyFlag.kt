package io.cloudx.sdk.internal.privacy

/**
 * A privacy flag resolved from a consent framework value, falling back to a manual value.
 *
 * @property value final resolved value (consent framework value takes priority over manual)
 * @property source where the resolved value came from
 * @property manual the manual setter value, if any
 */
data class ResolvedPrivacyFlag(
    val value: Boolean?,
    val source: Source,
    val manual: Boolean?,
) {
    /** Where the resolved value came from. */
    enum class Source {
        /** Consent framework. */
        ConsentFramework,

        /** Manual setter. */
        ManualSetter,

        /** Neither source provided a value. */
        Unset,
    }

    companion object {
        /**
         * Build a resolved value from consent-framework and manual inputs.
         *
         * @param fromConsentFramework the consent framework value, or `null` if absent.
         * @param manual the manual setter value, or `null` if never set.
         * @return the resolved value (consent framework wins over manual) and its provenance.
         */
        fun of(fromConsentFramework: Boolean?, manual: Boolean?): ResolvedPrivacyFlag {
            // Order matters: the consent framework value is checked first, so a manual value never
            // overrides it.
            return when {
                // The manual value is still kept here so callers can see it alongside the winning
                // framework value.
                fromConsentFramework != null -> ResolvedPrivacyFlag(
                    value = fromConsentFramework,
                    source = Source.ConsentFramework,
                    manual = manual,
                )
                // Reached only when the framework gave nothing; a manual false still counts as
                // set.
                manual != null -> ResolvedPrivacyFlag(
                    value = manual,
                    source = Source.ManualSetter,
                    manual = manual,
                )
                else -> ResolvedPrivacyFlag(
                    value = null,
                    source = Source.Unset,
                    manual = null,
                )
            }
        }
    }
}

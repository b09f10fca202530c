package adapter.applovin

/**
 * Narrow privacy surface that applyPrivacySettings writes to.
 */
internal interface PrivacyFacade {
    fun setDoNotSell(value: Boolean)
    fun setHasUserConsent(value: Boolean)
}

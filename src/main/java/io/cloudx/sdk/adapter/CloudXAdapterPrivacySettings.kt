package io.cloudx.sdk.adapter

interface CloudXAdapterPrivacySettings {
    /**
     * Null means unknown, which is distinct from an explicit false.
     */
    val hasUserConsent: Boolean?
    val isDoNotSell: Boolean?
    val manualHasUserConsent: Boolean?
    val manualIsDoNotSell: Boolean?
}

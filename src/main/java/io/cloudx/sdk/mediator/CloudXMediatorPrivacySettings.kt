package io.cloudx.sdk.mediator

interface CloudXMediatorPrivacySettings {
    /**
     * Null means the value has not been set.
     */
    val hasUserConsent: Boolean?
    val isDoNotSell: Boolean?

    val manualHasUserConsent: Boolean? // manually set by integrator
    val manualIsDoNotSell: Boolean? // manually set by integrator
}

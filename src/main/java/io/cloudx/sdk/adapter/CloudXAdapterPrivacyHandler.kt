package io.cloudx.sdk.adapter

/** Passes the user's privacy choices on to an ad network's SDK. */
abstract class CloudXAdapterPrivacyHandler {
    /**
     * Receives the full settings object each time, not a single change.
     */
    abstract fun updatePrivacySettings(params: CloudXAdapterPrivacyParams)
}

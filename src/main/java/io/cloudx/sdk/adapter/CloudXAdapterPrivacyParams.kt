package io.cloudx.sdk.adapter

interface CloudXAdapterPrivacyParams : CloudXAdapterParams {
    /**
     * Settings ride on the common params, so context and logger come along.
     */
    val settings: CloudXAdapterPrivacySettings
}

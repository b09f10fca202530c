package io.cloudx.sdk.adapter

import android.os.Bundle

/** An adapter's versions, checked against the SDK's at start-up. */
abstract class CloudXAdapterMetadataProvider {
    /**
     * Bundle.EMPTY cannot take entries, so return a new Bundle to add extras.
     */
    open val extras: Bundle
        get() = Bundle.EMPTY

    abstract val adapterApiVersion: Int
    abstract val adapterVersion: String
    abstract val minimumSdkVersion: String
    abstract val minimumSdkVersionCode: Int
    abstract val networkSdkVersion: String
}

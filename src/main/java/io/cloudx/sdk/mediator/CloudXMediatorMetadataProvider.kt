package io.cloudx.sdk.mediator

import android.os.Bundle

abstract class CloudXMediatorMetadataProvider {
    /**
     * Defaults to the shared empty bundle; overrides supply their own bundle instead.
     */
    open val extras: Bundle
        get() = Bundle.EMPTY

    abstract val mediatorApiVersion: Int
    abstract val mediatorVersion: String // network-specific adapter semantic versioning
    abstract val minimumSdkVersion: String // CloudX SDK minimum supported version string
    /**
     * Numeric counterpart of minimumSdkVersion, suited to ordered comparison with sdkVersionCode.
     */
    abstract val minimumSdkVersionCode: Int // CloudX SDK minimum supported version code
    abstract val mediatorSdkVersion: String // network SDK semantic versioning
}

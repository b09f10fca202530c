package io.cloudx.sdk.adapter

/** Starts an ad network's SDK. */
abstract class CloudXAdapterInitializer {
    /**
     * Main thread unless an adapter overrides this getter, e.g. with ANY.
     */
    open val initThreadRequirement: CloudXAdapterThreadRequirement
        get() = CloudXAdapterThreadRequirement.MAIN

    abstract fun initialize(params: CloudXAdapterInitParams)
}

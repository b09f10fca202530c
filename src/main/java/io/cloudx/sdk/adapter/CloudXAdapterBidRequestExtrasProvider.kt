package io.cloudx.sdk.adapter

/** Supplies a network's bid token and other signals for a bid request. */
abstract class CloudXAdapterBidRequestExtrasProvider {
    /**
     * Main thread unless an adapter overrides this getter, e.g. with BACKGROUND.
     */
    open val extrasThreadRequirement: CloudXAdapterThreadRequirement
        get() = CloudXAdapterThreadRequirement.MAIN

    abstract fun provideExtras(params: CloudXAdapterBidExtrasParams)
}

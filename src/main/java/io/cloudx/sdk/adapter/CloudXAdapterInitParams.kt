package io.cloudx.sdk.adapter

interface CloudXAdapterInitParams : CloudXAdapterParams {
    /**
     * Whether the network should be started in test mode.
     */
    val testMode: Boolean
    val listener: CloudXAdapterInitListener
}

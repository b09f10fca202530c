package io.cloudx.sdk.adapter

/**
 * Builds banner adapters from the ad unit, markup, size and listener in the params.
 */
abstract class CloudXAdViewAdapterFactory {
    /** Each call gives a new adapter for one ad. */
    abstract fun create(params: CloudXAdViewAdapterParams): CloudXAdViewAdapter
}

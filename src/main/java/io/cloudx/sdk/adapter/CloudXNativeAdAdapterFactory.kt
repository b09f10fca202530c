package io.cloudx.sdk.adapter

/**
 * Builds one native adapter per ad from unit, markup and listener.
 */
abstract class CloudXNativeAdAdapterFactory {
    /** Each call gives a new adapter for one ad. */
    abstract fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter
}

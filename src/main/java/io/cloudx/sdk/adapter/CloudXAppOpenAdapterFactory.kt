package io.cloudx.sdk.adapter

/**
 * Builds one app-open adapter per ad from unit, markup and listener.
 */
abstract class CloudXAppOpenAdapterFactory {
    /** Each call gives a new adapter for one ad. */
    abstract fun create(params: CloudXAppOpenAdapterParams): CloudXAppOpenAdapter
}

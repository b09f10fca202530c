package io.cloudx.sdk.adapter

/**
 * Call this before sending the request, and drop the load when it returns false.
 */
interface CloudXAdapterLoadParams {
    /** Marks the start of the network request; false when the load may no longer go out. */
    fun tryStartNetworkRequest(): Boolean
}

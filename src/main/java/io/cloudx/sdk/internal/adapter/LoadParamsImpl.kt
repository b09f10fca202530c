/*
 * Adapts a caller-supplied lambda to CloudXAdapterLoadParams.
 */
package io.cloudx.sdk.internal.adapter

import io.cloudx.sdk.adapter.CloudXAdapterLoadParams

internal class LoadParamsImpl(
    private val tryStartNetworkRequest: () -> Boolean
) : CloudXAdapterLoadParams {
    /**
     * Runs the lambda on every call; nothing is cached.
     */
    override fun tryStartNetworkRequest(): Boolean = tryStartNetworkRequest.invoke()
}

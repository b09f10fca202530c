package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXError

interface CloudXAdapterInitListener {
    /**
     * Reports how initialize ended, with one method for success and one for failure.
     */
    fun onInitialized()
    fun onInitializationFailed(error: CloudXError)
}

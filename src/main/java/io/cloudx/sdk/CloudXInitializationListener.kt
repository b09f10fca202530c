package io.cloudx.sdk

interface CloudXInitializationListener {
    /**
     * On success, hands over the configuration holding the ad units by id.
     */
    fun onInitialized(configuration: CloudXSdkConfiguration)
    fun onInitializationFailed(cloudXError: CloudXError)
}

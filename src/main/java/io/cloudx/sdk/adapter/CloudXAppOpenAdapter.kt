package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXDestroyable

/** A network's fullscreen ad: load, then show once ready; events go to its params' listener. */
abstract class CloudXAppOpenAdapter : CloudXDestroyable {
    /**
     * Load and show run on main by default; override either one to run it elsewhere.
     */
    open val loadThreadRequirement = CloudXAdapterThreadRequirement.MAIN
    open val showThreadRequirement = CloudXAdapterThreadRequirement.MAIN

    abstract fun load(params: CloudXAdapterLoadParams)

    abstract fun isAdReady(): Boolean

    abstract fun show(params: CloudXAdapterShowParams)
}

package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXDestroyable

/** A network's banner: loads and hands its view to the params' listener. */
abstract class CloudXAdViewAdapter : CloudXDestroyable {
    /**
     * Open, so an adapter whose network allows it can load off the main thread.
     */
    open val loadThreadRequirement = CloudXAdapterThreadRequirement.MAIN

    abstract fun load(params: CloudXAdapterLoadParams)

    /** Called once the loaded banner view is attached to its ad view container. */
    open fun onAttachedToAdViewContainer() {}
}

package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXDestroyable

/** A network's native ad: loads and hands its assets to the params' listener. */
abstract class CloudXNativeAdAdapter : CloudXDestroyable {
    /**
     * Main by default; override to load elsewhere when the network allows it.
     */
    open val loadThreadRequirement = CloudXAdapterThreadRequirement.MAIN

    abstract fun load(params: CloudXAdapterLoadParams)

    /** Called once the native ad, shown as a banner, is attached to its ad view container. */
    open fun onAttachedToAdViewContainer() {}
}

/*
 * Base for ad view mediators, declaring load and a listener slot; loads default to the main thread
 * unless overridden.
 */
package io.cloudx.sdk.mediator

import io.cloudx.sdk.CloudXDestroyable

abstract class CloudXAdViewMediator : CloudXDestroyable {
    open val loadThreadRequirement = CloudXMediatorThreadRequirement.MAIN
    abstract fun load(params: CloudXAdViewMediatorLoadParams)
    abstract var listener: CloudXAdViewMediatorListener?
}

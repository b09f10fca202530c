/*
 * Base native ad adapter: load reports only through the nullable listener, and declares MAIN
 * thread unless overridden.
 */
package io.cloudx.sdk.mediator

import io.cloudx.sdk.CloudXDestroyable

abstract class CloudXNativeAdMediator : CloudXDestroyable {

    open val loadThreadRequirement: CloudXMediatorThreadRequirement = CloudXMediatorThreadRequirement.MAIN

    abstract fun load(params: CloudXNativeAdMediatorLoadParams)

    abstract var listener: CloudXNativeAdMediatorListener?
}

/*
 * Base for interstitial mediators, declaring load, isAdReady, show and a listener slot; load and
 * show each default to the main thread, overridable separately.
 */
package io.cloudx.sdk.mediator

import io.cloudx.sdk.CloudXDestroyable

abstract class CloudXInterstitialMediator : CloudXDestroyable {
    open val loadThreadRequirement = CloudXMediatorThreadRequirement.MAIN
    open val showThreadRequirement = CloudXMediatorThreadRequirement.MAIN
    abstract fun load(params: CloudXMediatorLoadParams)
    abstract fun isAdReady(): Boolean
    abstract fun show(params: CloudXMediatorShowParams)
    abstract var listener: CloudXInterstitialMediatorListener?
}

/*
 * Base rewarded ad adapter: load fetches, isAdReady tells whether show can present, and outcomes
 * go to the nullable listener.
 */
package io.cloudx.sdk.mediator

import io.cloudx.sdk.CloudXDestroyable

abstract class CloudXRewardedMediator : CloudXDestroyable {

    open val loadThreadRequirement: CloudXMediatorThreadRequirement = CloudXMediatorThreadRequirement.MAIN
    /**
     * Kept apart from the load requirement, so showing can demand a different thread.
     */
    open val showThreadRequirement: CloudXMediatorThreadRequirement = CloudXMediatorThreadRequirement.MAIN

    abstract fun load(params: CloudXMediatorLoadParams)

    abstract fun isAdReady(): Boolean

    abstract fun show(params: CloudXMediatorShowParams)

    abstract var listener: CloudXRewardedMediatorListener?
}

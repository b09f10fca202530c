/*
 * Base class for adapter initialization; declares MAIN as the required thread unless a subclass
 * overrides initThreadRequirement.
 */
package io.cloudx.sdk.mediator

abstract class CloudXMediatorInitializer {
    open val initThreadRequirement: CloudXMediatorThreadRequirement
        get() = CloudXMediatorThreadRequirement.MAIN

    abstract fun initialize(params: CloudXMediatorInitParams)
}

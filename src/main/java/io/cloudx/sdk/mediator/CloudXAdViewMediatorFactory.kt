/*
 * Builds an ad view mediator from its creation params.
 */
package io.cloudx.sdk.mediator

abstract class CloudXAdViewMediatorFactory {
    abstract fun create(params: CloudXAdViewMediatorParams): CloudXAdViewMediator
}

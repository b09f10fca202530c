/*
 * Factory that builds one native ad adapter from its creation parameters.
 */
package io.cloudx.sdk.mediator

abstract class CloudXNativeAdMediatorFactory {
    abstract fun create(params: CloudXNativeAdMediatorParams): CloudXNativeAdMediator
}

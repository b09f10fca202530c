/*
 * Factory that builds one rewarded ad adapter from its creation parameters.
 */
package io.cloudx.sdk.mediator

abstract class CloudXRewardedMediatorFactory {
    abstract fun create(params: CloudXRewardedMediatorParams): CloudXRewardedMediator
}

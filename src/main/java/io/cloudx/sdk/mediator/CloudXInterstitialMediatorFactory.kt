/*
 * Builds an interstitial mediator from its creation params.
 */
package io.cloudx.sdk.mediator

abstract class CloudXInterstitialMediatorFactory {
    abstract fun create(params: CloudXInterstitialMediatorParams): CloudXInterstitialMediator
}

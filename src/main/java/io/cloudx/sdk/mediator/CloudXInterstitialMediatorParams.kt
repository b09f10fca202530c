/*
 * Creation inputs for an interstitial mediator: just the ad unit id.
 */
package io.cloudx.sdk.mediator

interface CloudXInterstitialMediatorParams : CloudXMediatorParams {
    val adUnitId: String
}

/*
 * Native adapter creation parameters: the shared mediator inputs plus the ad unit id.
 */
package io.cloudx.sdk.mediator

interface CloudXNativeAdMediatorParams : CloudXMediatorParams {
    val adUnitId: String
}

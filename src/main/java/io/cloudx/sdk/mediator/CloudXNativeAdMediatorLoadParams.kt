/*
 * Native load inputs: the shared floor plus optional placement and custom data.
 */
package io.cloudx.sdk.mediator

interface CloudXNativeAdMediatorLoadParams : CloudXMediatorLoadParams {
    val placement: String? // optional
    val customData: String? // optional
}

/*
 * Per-load inputs for ad view mediators, adding optional custom data and placement.
 */
package io.cloudx.sdk.mediator

interface CloudXAdViewMediatorLoadParams : CloudXMediatorLoadParams {
    val customData: String?
    val placement: String?
}

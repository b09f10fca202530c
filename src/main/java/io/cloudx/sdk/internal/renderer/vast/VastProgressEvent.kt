package io.cloudx.sdk.internal.renderer.vast

/**
 * A `Linear/TrackingEvents/Tracking[@event="progress"]` event: the [offset] at which it fires
 * and the [urls] to call.
 */
data class VastProgressEvent(val offset: VastSkipOffset, val urls: List<String>)

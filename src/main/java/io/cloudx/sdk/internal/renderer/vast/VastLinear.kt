/*
 * Holds a parsed linear ad: optional duration and skip offset, media renditions, event and
 * progress tracking URLs, and click-through URLs.
 */
package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration

data class VastLinear(
    val duration: Duration?,
    val skipOffset: VastSkipOffset?,
    val mediaFiles: List<VastMediaFile>,
    /** Tracking URLs keyed by [VastTrackingEvent]. */
    val trackingEvents: Map<VastTrackingEvent, List<String>>,
    val progressEvents: List<VastProgressEvent>,
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String>,
)

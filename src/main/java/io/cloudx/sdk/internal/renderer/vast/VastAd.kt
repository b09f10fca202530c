package io.cloudx.sdk.internal.renderer.vast

/**
 * One parsed VAST ad (an InLine, or a Wrapper's own URLs): impression, error and viewable-
 * impression URLs, its linear creative, companions and OMID verifications.
 */
data class VastAd(
    val impressionUrls: List<String>,
    val errorUrls: List<String>,
    val viewableImpressionUrls: List<String>,
    val linear: VastLinear,
    val companions: List<VastCompanion>,
    val verifications: List<VastVerification>,
)

/** A companion ad: one of its static, HTML or iframe resources, size in pixels, click and tracking. */
data class VastCompanion(
    val widthPx: Int,
    val heightPx: Int,
    val staticResourceUrl: String?,
    val staticResourceMimeType: String?,
    val htmlResource: String?,
    val iframeResourceUrl: String?,
    val altText: String?,
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String>,
    val trackingEvents: Map<VastTrackingEvent, List<String>>,
)

/** A parsed VAST response: an inline ad, or a wrapper that points at the next VAST document. */
internal sealed interface VastDocument {
    data class Inline(val ad: VastAd) : VastDocument
    /**
     * The wrapper's own tracking URLs travel with [adTagUri], the next VAST document to resolve.
     */
    data class Wrapper(val wrapperAd: VastAd, val adTagUri: String) : VastDocument
}

/*
 * Describes one media rendition: its URL, MIME type, pixel size and optional bitrate.
 */
package io.cloudx.sdk.internal.renderer.vast

data class VastMediaFile(
    val url: String,
    val mimeType: String,
    val widthPx: Int,
    val heightPx: Int,
    val bitrateKbps: Int?,
)

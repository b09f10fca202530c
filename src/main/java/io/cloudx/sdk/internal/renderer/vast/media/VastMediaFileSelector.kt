package io.cloudx.sdk.internal.renderer.vast.media

import io.cloudx.sdk.internal.connectioninfo.ConnectionType
import io.cloudx.sdk.internal.renderer.vast.VastMediaFile
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlin.math.abs

/** Picks the VAST `MediaFile` to download and play from a list of candidates. */
internal object VastMediaFileSelector {

    /** Bitrate fallback when the connection type is unknown. */
    const val DEFAULT_TARGET_BITRATE_KBPS = 1_200

    /**
     * Selection order (first criterion dominates, later ones break ties):
     *  1. MIME preference: video/mp4 > video/webm > anything else parseable.
     *  2. Resolution closeness vs the device screen (smallest `|w*h - screenW*screenH|` wins).
     *  3. Bitrate closeness vs [targetBitrateKbps], preferring a known bitrate.
     *  4. Deterministic fallback: the lowest [VastMediaFile.url] string.
     *
     * Returns null when no candidate has a parseable https URL.
     */
    fun select(
        mediaFiles: List<VastMediaFile>,
        screenWidthPx: Int,
        screenHeightPx: Int,
        targetBitrateKbps: Int = DEFAULT_TARGET_BITRATE_KBPS,
    ): VastMediaFile? {
        // Files whose URL okhttp cannot parse, or whose URL is not https, are dropped before ranking,
        // so an empty or all-unusable list yields null.
        val parseableUrls = mediaFiles
            .mapNotNull { file -> file.url.toHttpUrlOrNull()?.takeIf { it.isHttps }?.let { file } }

        // Ties on every earlier key fall through to the URL string, so the same input list always
        // yields the same file regardless of order.
        return parseableUrls.minWithOrNull(
            compareBy(
                { mimeRank(it.mimeType) },
                { resolutionDelta(it, screenWidthPx, screenHeightPx) },
                { bitrateDelta(it, targetBitrateKbps) },
                { it.url })
        )
    }

    /**
     * Matching is exact and case-sensitive; a null or parameterised MIME type ranks with the rest
     * at 2.
     */
    private fun mimeRank(mimeType: String?): Int = when (mimeType) {
        "video/mp4" -> 0
        "video/webm" -> 1
        else -> 2
    }

    private fun resolutionDelta(file: VastMediaFile, screenWidthPx: Int, screenHeightPx: Int): Long {
        // Missing or non-positive dimensions sort after every sized file.
        if (file.widthPx <= 0 || file.heightPx <= 0) return Long.MAX_VALUE
        // Areas are computed in Long so large dimensions cannot overflow; e.g. 1920x1080 against a
        // 1280x720 screen gives 2073600 - 921600 = 1152000.
        val targetArea = screenWidthPx.toLong() * screenHeightPx.toLong()
        val fileArea = file.widthPx.toLong() * file.heightPx.toLong()
        return abs(fileArea - targetArea)
    }

    /** @return 1_200 for [ConnectionType.Unknown]; 700 for any [ConnectionType.MobileUnknown]/2g/3g; 1_500 for
     * 4g/5g; 2_500 for wifi/ethernet. */
    fun bitrateForConnection(type: ConnectionType?): Int = when (type) {
        // A null type is treated the same as Unknown.
        null, ConnectionType.Unknown -> DEFAULT_TARGET_BITRATE_KBPS
        ConnectionType.Mobile2g, ConnectionType.Mobile3g, ConnectionType.MobileUnknown -> 700
        ConnectionType.Mobile4g, ConnectionType.Mobile5g -> 1_500
        ConnectionType.WIFI, ConnectionType.Ethernet -> 2_500
    }

    private fun bitrateDelta(file: VastMediaFile, targetBitrateKbps: Int): Int =
        // A file with no known bitrate sorts last (large sentinel).
        file.bitrateKbps?.let { abs(it - targetBitrateKbps) } ?: Int.MAX_VALUE
}

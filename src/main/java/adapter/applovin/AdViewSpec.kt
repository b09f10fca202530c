/*
 * Picks the MAX format and the size in dp for a banner-style format, which are used to build and
 * size ad views.
 */
package adapter.applovin

import com.applovin.mediation.MaxAdFormat

import io.cloudx.adapter.applovin.AdFormat2

/**
 * Maps a banner-style [AdFormat2] to its MAX format and its size in dp.
 */
internal data class AdViewSpec(
    val maxFormat: MaxAdFormat,
    val widthDp: Int,
    val heightDp: Int,
) {
    override fun toString(): String =
        "AppLovinAdViewSpec(maxFormat=$maxFormat, widthDp=$widthDp, heightDp=$heightDp)"

    companion object {
        /**
         * Only Banner (320x50) and Mrec (300x250) are supported, and any other format throws
         * AppLovinUnavailableException.
         */
        fun forFormat(format: AdFormat2): AdViewSpec = when (format) {
            AdFormat2.Banner -> AdViewSpec(MaxAdFormat.BANNER, 320, 50)
            AdFormat2.Mrec -> AdViewSpec(MaxAdFormat.MREC, 300, 250)
            else -> throw AppLovinUnavailableException()
        }
    }
}

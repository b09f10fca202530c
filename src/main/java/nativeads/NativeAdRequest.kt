/*
 * Holds a native ad request: shared targeting fields go to the i_2 base class, and native-specific
 * options are exposed through NativeAdRequestSpec and AdRequestInfo. The constructor is private,
 * so instances come only from the nested Builder. The Builder inherits the common setters from n_2
 * and keeps native options in its own fields with defaults. build() copies all of them into a new
 * request. NativeAdLoaders reads nativeAdTypes, customFormatIds and adSize to check the request,
 * then hands it to the SDK under its several types.
 */
package nativeads

import ads.banner.AdRequestInfo
import ads.banner.AdSize

import android.os.Bundle

import com.google.android.libraries.ads.mobile.sdk.common.E_2
import com.google.android.libraries.ads.mobile.sdk.common.c_2
import com.google.android.libraries.ads.mobile.sdk.common.i_2
import com.google.android.libraries.ads.mobile.sdk.common.n_2

import nativeads.NativeAd2.AdFormat2
import nativeads.NativeAd2.Direction
import nativeads.NativeAd2.MediaAspectRatio

class NativeAdRequest private constructor(
    adUnitId: String,
    keywords: Set<String>,
    contentUrl: String?,
    targeting: Map<String, String>,
    extras: Bundle,
    includedIds: Set<String>,
    excludedIds: Set<String>,
    extraBundles: Map<String, Bundle>,
    requestAgent: String?,
    placementName: String?,
    placementId: Long,
    override val nativeAdTypes: List<AdFormat2>,
    override val customFormatIds: List<String>,
    override val isRequestMultipleImages: Boolean,
    override val mediaAspectRatio: MediaAspectRatio,
    override val adChoicesPlacement: c_2,
    override val videoOptions: E_2?,
    override val adChoicesDirection: Direction?,
    override val isCustomClickHandler: Boolean,
    override val isReturnUrlsForImages: Boolean,
    override val adSize: AdSize?,
    override val adSizes: List<AdSize>,
    override val autoRefresh: Boolean,
    baseFlag: Boolean,
    val isExtraOptionEnabled: Boolean
) : i_2(
    adUnitId,
    keywords,
    contentUrl,
    targeting,
    extras,
    includedIds,
    excludedIds,
    extraBundles,
    requestAgent,
    placementName,
    placementId,
    baseFlag
), AdRequestInfo, NativeAdRequestSpec {

    class Builder(
        adUnitId: String,
        private val nativeAdTypes: List<AdFormat2>
    ) : n_2<Builder>(adUnitId) {
        private var isRequestMultipleImages = false
        private var videoOptions: E_2? = null
        private var adChoicesDirection: Direction? = null
        private var isCustomClickHandler = false
        private var isReturnUrlsForImages = false
        private var adSize: AdSize? = null
        private var isOptionEnabled = false
        private var isExtraOptionEnabled = false
        private var customFormatIds: List<String> = emptyList()
        /**
         * UNKNOWN and TOP_RIGHT are the values a request carries when their setters are never
         * called.
         */
        private var mediaAspectRatio = MediaAspectRatio.UNKNOWN
        private var adChoicesPlacement = c_2.TOP_RIGHT
        private var adSizes: List<AdSize> = emptyList()

        fun setCustomFormatIds(customFormatIds: List<String>): Builder {
            // The list is copied, so later changes to the caller's list do not reach this Builder
            // or the requests it builds.
            this.customFormatIds = customFormatIds.toList()
            return p()
        }

        fun setMediaAspectRatio(mediaAspectRatio: MediaAspectRatio): Builder {
            this.mediaAspectRatio = mediaAspectRatio
            return p()
        }

        fun setVideoOptions(videoOptions: E_2): Builder {
            this.videoOptions = videoOptions
            return p()
        }

        fun setReturnUrlsForImages(returnUrlsForImages: Boolean) {
            this.isReturnUrlsForImages = returnUrlsForImages
            p()
        }

        fun build(): NativeAdRequest {
            // A missing ad unit ID throws IllegalArgumentException. The base builder's getters
            // supply the shared fields in the order of the constructor's parameters.
            val adUnitId = d() ?: throw IllegalArgumentException("Ad unit ID cannot be null.")
            return NativeAdRequest(
                adUnitId,
                e(),
                f(),
                g(),
                h(),
                i(),
                j(),
                a(),
                l(),
                m(),
                k(),
                nativeAdTypes.toList(),
                customFormatIds,
                isRequestMultipleImages,
                mediaAspectRatio,
                adChoicesPlacement,
                videoOptions,
                adChoicesDirection,
                isCustomClickHandler,
                isReturnUrlsForImages,
                adSize,
                adSizes,
                isOptionEnabled,
                n(),
                isExtraOptionEnabled
            )
        }

        /**
         * Once set, the flag stays true for every later build(), because no method clears it.
         */
        fun requestMultipleImages(): Builder {
            isRequestMultipleImages = true
            return p()
        }

        /**
         * Returning the concrete Builder from this override of the n_2<Builder> hook keeps chained
         * calls, inherited or local, typed as Builder.
         */
        override fun p(): Builder = this

        fun setAdChoicesPlacement(adChoicesPlacement: c_2): Builder {
            this.adChoicesPlacement = adChoicesPlacement
            return p()
        }

        fun enableExtraOption(): Builder {
            isExtraOptionEnabled = true
            return p()
        }
    }
}
